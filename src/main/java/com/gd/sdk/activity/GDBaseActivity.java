/*
 * Subclasses get their screen set up in onCreate, where reflection finds the layout and the
 * annotated fields. Every subclass must also implement the two HTTP callbacks, which receive a
 * request code and the GDData answer.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Base of the SDK's screens. onCreate shows the layout named after the activity (TestActivity
 * shows test_activity) when the app has one, and binds each @GDView field to the view whose id is
 * the field's name.
 */
public abstract class GDBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The regex inserts an underscore only where a lowercase letter or digit meets a capital,
        // so GDLoginActivity becomes GDLogin_Activity and then gdlogin_activity; runs of capitals
        // such as GD are not split.
        String layoutName = getClass().getSimpleName().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
        int layoutId = getResources().getIdentifier(layoutName, "layout", getPackageName());
        // getIdentifier returns 0 when no such layout exists, so no content view is set, no fields
        // are bound, and annotated fields stay null.
        if (layoutId != 0) {
            setContentView(layoutId);
            bindViews();
        }
    }

    private void bindViews() {
        // getDeclaredFields lists only the runtime class's own fields, so annotated fields
        // declared in an intermediate superclass are not bound.
        for (Field field : getClass().getDeclaredFields()) {
            GDView gdView = field.getAnnotation(GDView.class);
            if (gdView == null) {
                continue;
            }
            // The field is assigned even when no view matches, so it can end up holding null.
            View view = findViewById(getResources().getIdentifier(field.getName(), "id", getPackageName()));
            try {
                field.setAccessible(true);
                field.set(this, view);
                // A click handler is attached only when the view exists and onClick names a
                // method; the default empty string means no handler.
                if (view != null && gdView.onClick().length() > 0) {
                    // getMethod finds only a public method taking exactly one View. A missing or
                    // non-public one throws here, and the catch below turns that into a
                    // RuntimeException that aborts onCreate.
                    final Method method = getClass().getMethod(gdView.onClick(), View.class);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Reflection wraps anything the handler throws, and that wrapper
                                // is rethrown unchecked on the UI thread.
                                method.invoke(GDBaseActivity.this, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public abstract void onHttpSuccess(int requestCode, GDData data);

    public abstract void onHttpError(int requestCode, GDData data);
}
