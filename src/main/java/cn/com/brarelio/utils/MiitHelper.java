/*
 * Asks the device identifier SDK for the OAID and records in BrarelioApplication whether it is
 * supported. getDeviceIds starts the SDK through MdidSdkHelper.InitSdk with this object as the
 * listener and flags certain return codes right away. A supplier delivered later to OnSupport has
 * its support flag stored and its OAID read, and the OAID is then handed to the AppIdsUpdater
 * given at construction.
 */
package cn.com.brarelio.utils;

import android.content.Context;
import android.util.Log;

import cn.com.brarelio.BrarelioApplication;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        long timeCount = System.currentTimeMillis();
        int nres = CallFromReflect(cxt);
        long timeCount2 = System.currentTimeMillis();
        // Each of these five return codes marks OAID as unsupported and passes the code along; any
        // other value leaves the flag to OnSupport.
        if (nres == 1008612) {
            BrarelioApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008613) {
            BrarelioApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008611) {
            BrarelioApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008614) {
            BrarelioApplication.setIsSupportOaid(false, nres);
        } else if (nres == 1008615) {
            BrarelioApplication.setIsSupportOaid(false, nres);
        }
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before anything is stored, so the flag keeps its earlier value
        // and the listener is not called.
        if (_supplier == null) {
            return;
        }
        BrarelioApplication.setIsSupportOaid(isSupport);
        String oaid = _supplier.getOAID();
        // The OAID is read before shutDown is called on the supplier.
        _supplier.shutDown();
        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
