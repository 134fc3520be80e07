/*
 * Runs the binder helpers in one process under Robolectric. A wrapped object is recovered directly
 * and through a proxy. A RemoteProxy transacts with a local binder and turns an exception written
 * into the reply back into a thrown one. A BundleSender proxy delivers its call to the stub it
 * wraps, with the arguments intact.
 */
package app.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.binder.base.InterfaceBinder;
import app.binder.base.RemoteProxy;
import app.remote.BundleSender;

/**
 * Binder wrappers through their public entries.
 */
@RunWith(RobolectricTestRunner.class)
public class BinderTest {

    @Test
    public void objectIsWrappedAsBinderAndUnwrapped() {
        ObjectWrapper<String> wrapper = new ObjectWrapper<>("payload");

        // The wrapper's binder leads back to the wrapper itself, not to a new proxy around it.
        assertSame(wrapper, ServiceInterface.Stub.asInterface(wrapper.asBinder()));
        assertEquals("payload", ObjectWrapper.unwrap(wrapper));
        // through a proxy the object is read from the binder behind it
        assertEquals("payload", ObjectWrapper.unwrap(new ServiceInterface.Stub.Proxy(wrapper)));
    }

    /** A binder that answers code 1 with its argument plus one, and code 2 with an exception. */
    static class Adder extends InterfaceBinder {
        Adder() {
            super("adder");
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // Code 2 writes an exception into the reply in place of a result, and transactAndRead
            // must rethrow it with its message.
            if (code == 2) {
                reply.writeException(new IllegalStateException("refused"));
                return true;
            }
            // Every code other than 2 reads one int and answers with the no-exception header first
            // and then the value plus one. The header is what the reader checks before reading the
            // result.
            int value = data.readInt();
            reply.writeNoException();
            reply.writeInt(value + 1);
            return true;
        }
    }

    @Test
    public void proxyTransactsAndReadsTheReply() throws RemoteException {
        RemoteProxy proxy = new RemoteProxy(new Adder(), "adder");

        Parcel request = proxy.obtainRequest();
        request.writeInt(41);
        // 41 goes out, Adder adds one, so the reply's first int is 42.
        Parcel reply = proxy.transactAndRead(1, request);
        assertEquals(42, reply.readInt());
        // The reply parcel comes back to the caller, which recycles it after reading.
        reply.recycle();

        try {
            // An empty request is enough here, because Adder never reads the data for code 2.
            proxy.transactAndRead(2, proxy.obtainRequest());
            fail("the remote exception must come through");
        } catch (IllegalStateException expected) {
            assertEquals("refused", expected.getMessage());
        }
    }

    @Test
    public void bundleSenderDeliversSendToItsStub() throws RemoteException {
        // An array, so the anonymous stub can record the call from inside its method.
        final Object[] got = new Object[2];
        BundleSender.Stub stub = new BundleSender.Stub() {
            @Override
            public void send(int what, Bundle bundle) {
                got[0] = what;
                got[1] = bundle;
            }
        };
        // A stub asked for its interface answers with itself.
        assertSame(stub, BundleSender.Stub.asInterface(stub));

        Bundle bundle = new Bundle();
        bundle.putString("room", "12");
        // The call goes through the proxy rather than straight to the stub, so got holds what
        // arrived through the transaction.
        new BundleSender.Stub.Proxy(stub).send(7, bundle);

        assertEquals(7, got[0]);
        assertEquals("12", ((Bundle) got[1]).getString("room"));
    }
}
