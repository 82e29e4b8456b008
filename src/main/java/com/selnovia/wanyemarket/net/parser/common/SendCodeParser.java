package com.selnovia.wanyemarket.net.parser.common;

import com.selnovia.wanyemarket.net.BaseParser;

/** Reads the reply to a request for an SMS code: only whether it was sent. */
public class SendCodeParser extends BaseParser {
}
