package com.jetbrains.codeWithMe.verification

import com.jetbrains.codeWithMe.certpath.CertChainBuilder
import com.jetbrains.codeWithMe.certpath.SignedToken

/** The certificate path builder over trusted roots (003), under the name the licence checks use. */
typealias CertificateChain = CertChainBuilder

/** The signed licence token (003), under the name the licence checks use. */
typealias TokenVerifier = SignedToken
