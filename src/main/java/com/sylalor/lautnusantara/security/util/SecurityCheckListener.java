package com.sylalor.lautnusantara.security.util;

import com.sylalor.lautnusantara.security.result.CheckResult;

/**
 * Listener Interface for providing callback related with ongoing security
 * report data.
 *
 */
public interface SecurityCheckListener {

    void onCheckStarted();

    /**
     * Receives a score-0 result first, then one result per check in full mode.
     */
    void onCheckProgress(CheckResult check);

    void onCheckFinished(CheckResult result);

}
