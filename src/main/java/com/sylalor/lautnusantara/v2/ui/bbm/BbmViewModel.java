/*
 * Keeps, for the BBM screen, the brand list read once when the view model is created, together
 * with the brand and machine the user has currently chosen. The unit-name lists are read from
 * UnitParser again on each call.
 */
package com.sylalor.lautnusantara.v2.ui.bbm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.sylalor.lautnusantara.constant.UnitParser;
import com.sylalor.lautnusantara.data.BBMData;
import com.sylalor.lautnusantara.data.BrandAndMachineData;
import com.sylalor.lautnusantara.data.MachineData;

import java.util.List;

/**
 * Class for holding {@link BBMData} and {@link MachineData} selected field data.
 *
 */
public final class BbmViewModel extends AndroidViewModel {

    public BbmViewModel(Application application) {
        super(application);
    }

    /**
     * Both selections stay null until their setters are called.
     */
    private BBMData selectedBrand;
    private MachineData selectedMachine;
    private final BBMData[] brands;

    {
        // The instance initializer runs after super(application) returns, so brands is set before
        // any getter can be called.
        BrandAndMachineData.Companion model  =  BrandAndMachineData.Companion;
        brands = model.get();
    }

    public void setSelectedBrand(BBMData brand) {
        selectedBrand = brand;
    }

    public void setSelectedMachine(MachineData machine) {
        selectedMachine = machine;
    }

    /**
     * Returns the array held by this view model itself, not a copy.
     */
    public BBMData[] getBrands() {
        return brands;
    }

    public BBMData getSelectedBrand() {
        return selectedBrand;
    }

    public MachineData getSelectedMachine() {
        return selectedMachine;
    }

    public List<String> getFuelUnits() {
        return UnitParser.INSTANCE.volumeUnitNames();
    }

    public List<String> getDistanceUnits() {
        return UnitParser.INSTANCE.distanceUnitNames();
    }

    public List<String> getSpeedUnits() {
        return UnitParser.INSTANCE.speedUnitNames();
    }
    
}
