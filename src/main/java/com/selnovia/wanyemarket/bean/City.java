package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** A city, cached under "CITY". */
public class City implements Serializable {
}
