package com.brilavex.shadow;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Part of the device stand-in: hands ShadowJniCommApi to Robolectric, which calls its @Resetter
 * between tests through this provider (Robolectric's annotation processor, which would write it, is
 * not served).
 */
public class JniCommApiShadowProvider implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        ShadowJniCommApi.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        // An empty array, where a provider generated by Robolectric lists the packages of the
        // classes it shadows.
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.<Map.Entry<String, String>>singletonList(new AbstractMap.SimpleEntry<>(
                "com.brilavex.JniCommApi", ShadowJniCommApi.class.getName()));
    }
}
