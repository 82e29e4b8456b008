package com.selnovia.wanyemarket.net;

/**
 * Reads a reply that carries only its result; a failed result throws as BaseParser does.
 */
public class SimpleResultParser extends BaseParser {
}
