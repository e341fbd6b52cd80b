package com.sylalor.lautnusantara.security.result;

import java.util.List;

/**
 * Holds the score of the currently executed security checks.
 *
 */
public final class CheckResult {

    /**
     * The task only passes 0, 20, 30 or 40 as the score.
     */
    private final int score;

    public CheckResult(List<CheckInfo> list, int score) {
        this.score = score;
    }

    public final int getScore() {
        return score;
    }

}
