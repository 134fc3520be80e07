/*
 * Declares a binder interface with no methods, plus its stub and proxy pair. Stub attaches itself
 * under a descriptor, Proxy wraps a binder from elsewhere, and asInterface chooses between them;
 * both sides use the same descriptor, which the token check in InterfaceBinder needs.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import app.binder.base.InterfaceBinder;
import app.binder.base.RemoteProxy;
import app.common.StringCipher;

public interface ServiceInterface extends IInterface {

    public static class Stub extends InterfaceBinder implements ServiceInterface {

        public static final class Proxy extends RemoteProxy implements ServiceInterface {

            public Proxy(IBinder iBinder) {
                super(iBinder, StringCipher.decrypt(""));
            }
        }

        public Stub() {
            super(StringCipher.decrypt(""));
        }

        @RecentlyNonNull
        public static ServiceInterface asInterface(@RecentlyNonNull IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder living in this process returns the stub attached under this descriptor; any
            // other binder gets wrapped in a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringCipher.decrypt(""));
            if (queryLocalInterface instanceof ServiceInterface) {
                return (ServiceInterface) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }
    }
}
