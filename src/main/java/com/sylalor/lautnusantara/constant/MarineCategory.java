/*
 * Fixed set of six marine categories, declared as enum constants.
 */
package com.sylalor.lautnusantara.constant;

public enum MarineCategory {
    PELABUHAN,
    PERAIRAN,
    NASIONAL,
    KELAUTAN,
    BBM,
    TANGKAPAN
}
