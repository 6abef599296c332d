/*
 * Exposes three BeaconProvider methods, each taking only a Context, under string paths. The
 * constructor records, for each path, the reflected Method, its parameter name and its type name.
 * invoke hands the path, the caller's params, the single BeaconProvider instance and that table to
 * ModuleDelegater.
 */
package com.solbeto.router.module;

import android.content.Context;

import com.syvero.beacon.user.provider.BeaconProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class Mirror_toon_beaconprovider implements IMirror {
    //original java instance
    final private Object original = BeaconProvider.class.newInstance();

    final private HashMap mapping = new HashMap();


    public Mirror_toon_beaconprovider() throws Exception{
            // getMethod throws NoSuchMethodException when the signature is absent, so a mismatch
            // fails construction instead of a later call.
            mapping.put("/openbeacontouchtouchactivity_METHOD", original.getClass().getMethod("openBeaconTouchTouchActivity", Context.class));
            mapping.put("/openbeacontouchtouchactivity_AGRS","context");
            mapping.put("/openbeacontouchtouchactivity_TYPES","android.content.Context");
        
            mapping.put("/openbeaconshakeshakeactivity_METHOD", original.getClass().getMethod("openBeaconShakeShakeActivity", Context.class));
            mapping.put("/openbeaconshakeshakeactivity_AGRS","context");
            mapping.put("/openbeaconshakeshakeactivity_TYPES","android.content.Context");
        
            mapping.put("/openbeacon_METHOD", original.getClass().getMethod("openBeacon", Context.class));
            mapping.put("/openbeacon_AGRS","context");
            mapping.put("/openbeacon_TYPES","android.content.Context");
        
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
