package com.jetbrains.A.v.v.v.w;

/** Parameters of a cipher. */
public interface N {
}
