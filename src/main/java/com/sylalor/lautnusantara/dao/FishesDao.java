/*
 * Declares storage calls for Fishes and FishesArea records: a single insert and a varargs insert,
 * a delete-all for each, and a LiveData read of FishesAndArea entries.
 */
package com.sylalor.lautnusantara.dao;

import androidx.lifecycle.LiveData;

import com.sylalor.lautnusantara.entity.Fishes;
import com.sylalor.lautnusantara.entity.FishesAndArea;
import com.sylalor.lautnusantara.entity.FishesArea;

import java.util.List;

public interface FishesDao {
    long insertFishes(Fishes fishes);

    void deleteAllFishes();

    void insertFishesAreas(FishesArea... fishesAreas);

    void deleteAllFishesAreas();

    LiveData<List<FishesAndArea>> get();
}
