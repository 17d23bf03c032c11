package com.garnolor.mda.core.config;

/**
 * Kept only so that the deprecated jmsService property of the configuration can still be read.
 * It holds no settings.
 */
public class JmsServiceBean {
}
