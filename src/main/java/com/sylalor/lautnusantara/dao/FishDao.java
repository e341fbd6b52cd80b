/*
 * Data access contract for fish ports, fish data, their activities and fish types. List reads come
 * back as LiveData. The single port lookup, the inserts and the per-table deletes are plain calls
 * that return their values directly.
 */
package com.sylalor.lautnusantara.dao;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.dto.FishDto;
import com.sylalor.lautnusantara.entity.FishData;
import com.sylalor.lautnusantara.entity.FishDataActivity;
import com.sylalor.lautnusantara.entity.FishPortData;
import com.sylalor.lautnusantara.entity.FishTypeData;

import java.util.List;

public interface FishDao {
    LiveData<List<String>> getPortNames();

    LiveData<List<FishDto>> getFishDtos(long port_id);

    FishPortData getFishPort(long id);

    LiveData<List<String>> getFishNames();

    long insertFishPort(FishPortData fishPortData);

    long insertFishData(FishData fishData);

    long insertFishDataActivity(FishDataActivity fishDataActivity);

    /**
     * Types are inserted as one list, unlike the other inserts, which each take a single object
     * and return a long.
     */
    void insertFishTypes(List<FishTypeData> list);

    LiveData<List<FishDataActivity>> getFishDataActivities();

    void deleteAllFishTypes();

    void deleteAllFishPorts();

    void deleteAllFishData();

    void deleteAllFishDataActivities();
}
