/*
 * Client-side helper for calling a remote binder. obtainRequest starts a parcel with the interface
 * token, the caller writes its arguments, and transactAndRead sends the parcel and returns the
 * reply.
 */
package app.binder.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public IBinder asBinder() {
        return this.remote;
    }

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final Parcel obtainRequest() {
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(this.descriptor);
        return request;
    }

    /**
     * Takes ownership of the request and recycles it in every case, while the returned reply
     * belongs to the caller, who must recycle it. Flags 0 make a blocking two-way call, and
     * readException rethrows any exception the remote side wrote.
     */
    public final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, request, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException error) {
            reply.recycle();
            throw error;
        } finally {
            request.recycle();
        }
    }
}
