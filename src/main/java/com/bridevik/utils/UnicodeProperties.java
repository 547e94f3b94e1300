package com.bridevik.utils;

import java.util.Properties;

/**
 * Properties read through a Reader, so that bundles stored as UTF-8 keep their characters.
 */
public class UnicodeProperties extends Properties {
}
