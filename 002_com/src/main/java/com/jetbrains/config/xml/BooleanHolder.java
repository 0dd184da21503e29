package com.jetbrains.config.xml;

/** The outcome of a certificate check (see com.jetbrains.certificate.CertPathValidator). */
public class BooleanHolder {
}
