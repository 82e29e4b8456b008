package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/** The user's identity, cached under "IDENTITY". */
public class IdentityInfo implements Serializable {
}
