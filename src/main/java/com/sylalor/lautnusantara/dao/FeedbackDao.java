/*
 * Feedback storage contract: insert one entry, or count entries matching a source, source id and
 * date.
 */
package com.sylalor.lautnusantara.dao;

import com.sylalor.lautnusantara.entity.Feedback;

public interface FeedbackDao {
    void insert(Feedback feedback);

    long countBySource(String source, String sourceId, String date);
}
