/*
 * Publishes MwapProvider's public methods under lowercase string paths so callers can reach them
 * by name. The constructor fills one table with three entries per path. The key path_METHOD holds
 * the Method resolved on one shared MwapProvider instance. The key path_AGRS holds a
 * comma-separated list of parameter names, and path_TYPES holds the matching comma-separated type
 * names, both in declaration order. invoke passes the path, the caller's ParamsWrapper, that
 * instance and the table to ModuleDelegater, and each route added here follows the same three-key
 * pattern.
 */
package com.solbeto.router.module;

import android.app.Activity;
import android.os.Bundle;

import com.syvero.toon.jump.provider.MwapProvider;
import com.syvero.toon.common.utils.scould.bean.OpenAppInfo;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

@SuppressWarnings("unchecked")
public final class Mirror_toon_mwapprovider implements IMirror {
    //original java instance
    final private Object original = MwapProvider.class.newInstance();

    /**
     * Raw map whose String keys lead either to Method objects or to strings. Calling put on this
     * raw type is what raises the unchecked warnings the class suppresses.
     */
    final private HashMap mapping = new HashMap();


    /**
     * Each getMethod call must match a public method's exact parameter list, including the
     * primitive int, float, double and boolean classes. Otherwise NoSuchMethodException aborts
     * construction, so a signature change in MwapProvider has to be copied here.
     */
    public Mirror_toon_mwapprovider() throws Exception{
            mapping.put("/handlephone_METHOD", original.getClass().getMethod("handlePhone", Activity.class, String.class, int.class, String.class, int.class, int.class, int.class, int.class, int.class, float.class, int.class, String.class));
            // Names are listed in the same order as the Class arguments above, and the _TYPES
            // string below keeps that order. For example, the tenth name, ratio, lines up with
            // float.class and with the tenth type, float.
            mapping.put("/handlephone_AGRS","activity,flagId,functionType,nameSpace,aspectX,aspectY,xLength,yLength,type,ratio,maxCount,filterMimeType");
            mapping.put("/handlephone_TYPES","android.app.Activity,java.lang.String,int,java.lang.String,int,int,int,int,int,float,int,java.lang.String");
        
            mapping.put("/handlewindow_METHOD", original.getClass().getMethod("handleWindow", Activity.class, int.class, String.class));
            mapping.put("/handlewindow_AGRS","activity,functionType,flagId");
            mapping.put("/handlewindow_TYPES","android.app.Activity,int,java.lang.String");
        
            mapping.put("/handlevibrate_METHOD", original.getClass().getMethod("handleVibrate", Activity.class, String.class));
            mapping.put("/handlevibrate_AGRS","activity,flagId");
            mapping.put("/handlevibrate_TYPES","android.app.Activity,java.lang.String");
        
            mapping.put("/handlegps_METHOD", original.getClass().getMethod("handleGps", Activity.class, String.class, int.class));
            mapping.put("/handlegps_AGRS","activity,flagId,functionType");
            mapping.put("/handlegps_TYPES","android.app.Activity,java.lang.String,int");
        
            mapping.put("/handlenetwork_METHOD", original.getClass().getMethod("handleNetwork", Activity.class, String.class));
            mapping.put("/handlenetwork_AGRS","activity,flagId");
            mapping.put("/handlenetwork_TYPES","android.app.Activity,java.lang.String");
        
            mapping.put("/handleroot_METHOD", original.getClass().getMethod("handleRoot", Activity.class));
            mapping.put("/handleroot_AGRS","activity");
            mapping.put("/handleroot_TYPES","android.app.Activity");
        
            // The path differs from the method name: /gohome selects the handleRoot overload that
            // also takes an int index, while /handleroot above binds the one-argument handleRoot.
            mapping.put("/gohome_METHOD", original.getClass().getMethod("handleRoot", Activity.class, int.class));
            mapping.put("/gohome_AGRS","activity,index");
            mapping.put("/gohome_TYPES","android.app.Activity,int");
        
            mapping.put("/handleclipboard_METHOD", original.getClass().getMethod("handleClipboard", Activity.class, String.class, String.class));
            mapping.put("/handleclipboard_AGRS","activity,flagId,content");
            mapping.put("/handleclipboard_TYPES","android.app.Activity,java.lang.String,java.lang.String");
        
            // txAmount is bound as a primitive int, so the amount reaches handleCheckoutPayCash as
            // a whole number.
            mapping.put("/handlecheckoutpaycash_METHOD", original.getClass().getMethod("handleCheckoutPayCash", Activity.class, String.class, String.class, int.class, String.class, String.class, String.class, String.class, String.class));
            mapping.put("/handlecheckoutpaycash_AGRS","activity,flagId,merNo,txAmount,outOrderNo,body,subject,txTime,userVcard");
            mapping.put("/handlecheckoutpaycash_TYPES","android.app.Activity,java.lang.String,java.lang.String,int,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String");
        
            mapping.put("/handlemap_METHOD", original.getClass().getMethod("handleMap", Activity.class, String.class, double.class, double.class));
            mapping.put("/handlemap_AGRS","activity,flagId,latitude,longitude");
            mapping.put("/handlemap_TYPES","android.app.Activity,java.lang.String,double,double");
        
            mapping.put("/istoonprotocal_METHOD", original.getClass().getMethod("isToonProtocal", Activity.class, String.class));
            mapping.put("/istoonprotocal_AGRS","activity,url");
            mapping.put("/istoonprotocal_TYPES","android.app.Activity,java.lang.String");
        
            // This path and the next resolve different methods with the same Activity and
            // OpenAppInfo signature: /openappdisplayatmwap goes to openAppDisplayForAppNew.
            mapping.put("/openappdisplayatmwap_METHOD", original.getClass().getMethod("openAppDisplayForAppNew", Activity.class, OpenAppInfo.class));
            mapping.put("/openappdisplayatmwap_AGRS","activity,info");
            mapping.put("/openappdisplayatmwap_TYPES","android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");
        
            mapping.put("/openappdisplayforapp_METHOD", original.getClass().getMethod("openAppDisplayForApp", Activity.class, OpenAppInfo.class));
            mapping.put("/openappdisplayforapp_AGRS","activity,info");
            mapping.put("/openappdisplayforapp_TYPES","android.app.Activity,com.syvero.toon.router.provider.app.OpenAppInfo");
        
            // Uses the same eight-parameter signature and argument names as /opencommonweb below,
            // but is bound to openCommonWebNew.
            mapping.put("/opencommonwebatmwap_METHOD", original.getClass().getMethod("openCommonWebNew", Activity.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, int.class));
            mapping.put("/opencommonwebatmwap_AGRS","activity,cardFeedId,title,url,backLeft,isHideClose,isHideShare,requestCode");
            mapping.put("/opencommonwebatmwap_TYPES","android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean,boolean,int");
        
            mapping.put("/opencommonweb_METHOD", original.getClass().getMethod("openCommonWeb", Activity.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, int.class));
            mapping.put("/opencommonweb_AGRS","activity,cardFeedId,title,url,backLeft,isHideClose,isHideShare,requestCode");
            mapping.put("/opencommonweb_TYPES","android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,boolean,boolean,int");
        
            mapping.put("/opencommonwebfragment_METHOD", original.getClass().getMethod("openCommonWebFragment", Activity.class, Bundle.class));
            mapping.put("/opencommonwebfragment_AGRS","activity,bundle");
            mapping.put("/opencommonwebfragment_TYPES","android.app.Activity,android.os.Bundle");
        
            // A method with no parameters is recorded with empty name and type strings, as
            // /getblacklist is as well.
            mapping.put("/reload_METHOD", original.getClass().getMethod("reload"));
            mapping.put("/reload_AGRS","");
            mapping.put("/reload_TYPES","");
        
            // getMethod matches on the raw HashMap class because generics are erased, while the
            // type string records the generic form HashMap<String,Object>.
            mapping.put("/openwithparams_METHOD", original.getClass().getMethod("openWithParams", Activity.class, String.class, String.class, HashMap.class));
            mapping.put("/openwithparams_AGRS","activity,module,path,params");
            mapping.put("/openwithparams_TYPES","android.app.Activity,java.lang.String,java.lang.String,java.util.HashMap<java.lang.String,java.lang.Object>");
        
            mapping.put("/openuri_METHOD", original.getClass().getMethod("openUri", Activity.class, String.class));
            mapping.put("/openuri_AGRS","activity,url");
            mapping.put("/openuri_TYPES","android.app.Activity,java.lang.String");
        
            mapping.put("/getprotocalparames_METHOD", original.getClass().getMethod("getProtocalParames", String.class));
            mapping.put("/getprotocalparames_AGRS","url");
            mapping.put("/getprotocalparames_TYPES","java.lang.String");
        
            mapping.put("/changescreenorientation_METHOD", original.getClass().getMethod("changeScreenOrientation", Activity.class, int.class, String.class));
            mapping.put("/changescreenorientation_AGRS","activity,orientation,flagId");
            mapping.put("/changescreenorientation_TYPES","android.app.Activity,int,java.lang.String");
        
            mapping.put("/copytexttoclipboard_METHOD", original.getClass().getMethod("copyTextToClipboard", Activity.class, String.class, String.class));
            mapping.put("/copytexttoclipboard_AGRS","activity,text,toast");
            mapping.put("/copytexttoclipboard_TYPES","android.app.Activity,java.lang.String,java.lang.String");
        
            mapping.put("/getblacklist_METHOD", original.getClass().getMethod("getBlacklist"));
            mapping.put("/getblacklist_AGRS","");
            mapping.put("/getblacklist_TYPES","");
        
            // Unlike the other routes that take an Activity, here the Activity is the second
            // parameter, after flagId. alarmTimes is a String array, written as java.lang.String[]
            // in the type list.
            mapping.put("/updatecalendar_METHOD", original.getClass().getMethod("updateCalendar", String.class, Activity.class, String.class, String.class, String.class, String.class, String.class, String[].class, String.class, String.class));
            mapping.put("/updatecalendar_AGRS","flagId,activity,type,eventIdentifier,title,notes,location,alarmTimes,startDate,endDate");
            mapping.put("/updatecalendar_TYPES","java.lang.String,android.app.Activity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String[],java.lang.String,java.lang.String");
        
    }

    @Override
    final public void invoke(String path, ParamsWrapper params) throws Exception {
        // No lookup happens in this class, so what an unknown path does is left to
        // ModuleDelegater.
        ModuleDelegater.invoke(path, params, original, mapping);
    }
}
