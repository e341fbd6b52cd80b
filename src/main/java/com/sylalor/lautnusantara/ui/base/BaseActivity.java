package com.sylalor.lautnusantara.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class for all <code>Activity</code> implementation for this
 * application.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Pointer to be used as <code>Layout</code> resource.
     *
     * @return Layout resource
     */
    protected abstract int getLayoutId();

    /**
     * Method that will be called from {@link #onCreate(Bundle)} after the layout is set.
     *
     * @param savedInstanceState the saved instance state
     */
    protected abstract void setupScreen(@Nullable Bundle savedInstanceState);

    /**
     * Final so every subclass gets the same order: the layout is inflated first, then setupScreen
     * runs and can look up views from getLayoutId.
     */
    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        setupScreen(savedInstanceState);
    }
}
