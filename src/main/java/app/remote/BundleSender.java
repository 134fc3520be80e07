/*
 * Defines a one-method Binder interface that carries an int code and an optional Bundle to another
 * process. Stub is the receiving side: its onTransact unpacks the parcel and passes the values to
 * the subclass's send. asInterface returns the local object when the binder lives in the same
 * process, and otherwise wraps the binder in a Proxy. Proxy.send and Stub.onTransact must agree on
 * the parcel layout: interface token, then the int, then a presence flag, then the bundle only
 * when the flag is nonzero.
 */
package app.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.StringCipher;

public interface BundleSender extends IInterface {

   /**
    * On the receiving side the bundle is null when the caller passed null; the Proxy sends the
    * call without waiting for a reply.
    */
   void send(int what, Bundle bundle) throws RemoteException;

   public abstract static class Stub extends Binder implements BundleSender {

      /**
       * Token checked by enforceInterface on each incoming call and used as the key for
       * queryLocalInterface in asInterface.
       */
      public static final String DESCRIPTOR = StringCipher.decrypt("");


      public Stub() {
         // Registering this object lets queryLocalInterface on this binder, in the same process,
         // return it directly, so calls skip the parcel round trip.
         this.attachInterface(this, StringCipher.decrypt(""));
      }

      public static BundleSender asInterface(IBinder obj) {
         if(obj == null) {
            return null;
         } else {
            // A non-null result means the caller and the Stub share a process; a binder from
            // another process gives null and falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin != null && iin instanceof BundleSender?(BundleSender)iin:new Proxy(obj);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
         case FIRST_CALL_TRANSACTION:
            // The framework throws a SecurityException when the token in the parcel does not
            // match, so no argument is read.
            data.enforceInterface(DESCRIPTOR);
            int _arg0 = data.readInt();
            Bundle _arg1;
            // Reads the presence flag written by Proxy.send; it must be read before the bundle, in
            // the same order it was written.
            if(0 != data.readInt()) {
               _arg1 = Bundle.CREATOR.createFromParcel(data);
            } else {
               _arg1 = null;
            }

            // No reply is written, which matches the one-way transact on the Proxy side.
            this.send(_arg0, _arg1);
            return true;
         default:
            // Unrecognized codes go to Binder's default handling, which returns false for codes it
            // does not know.
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static class Proxy implements BundleSender {

         /**
          * Binder of the remote Stub; every call goes through transact on it.
          */
         public IBinder remote;


         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public void send(int what, Bundle bundle) throws RemoteException {
            // Pooled parcel; the finally block recycles it even when writing or transact throws.
            Parcel _data = Parcel.obtain();

            try {
               _data.writeInterfaceToken(StringCipher.decrypt(""));
               _data.writeInt(what);
               // presence flag: 1 when a bundle follows, 0 for null
               if(bundle != null) {
                  _data.writeInt(1);
                  bundle.writeToParcel(_data, 0);
               } else {
                  _data.writeInt(0);
               }

               // one-way call, no reply parcel
               this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, _data, null, IBinder.FLAG_ONEWAY);
            } finally {
               _data.recycle();
            }

         }
      }
   }
}
