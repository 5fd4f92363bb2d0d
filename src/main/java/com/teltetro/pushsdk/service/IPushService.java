/*
 * Defines a Binder interface with one call, registerNotificationContent, which carries five
 * strings and an int flag to a service and returns a boolean. Stub is the service side:
 * implementors extend it, and onTransact unpacks each incoming call. asInterface gives callers
 * either the local Stub or a Proxy that packs the arguments into a Parcel and transacts. Both
 * sides must write and read the fields in the same order, and the boolean travels as an int.
 */
package com.teltetro.pushsdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushService extends IInterface {
    public static abstract class Stub extends Binder implements IPushService {
        private static final String DESCRIPTOR = "com.teltetro.pushsdk.service.IPushService";
        /**
         * Transaction code shared by Proxy's transact call and the onTransact switch, so both
         * sides must agree on it.
         */
        static final int TRANSACTION_registerNotificationContent = 1;

        private static class Proxy implements IPushService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public boolean registerNotificationContent(String notificationName, String launcherPackageName,
                    String activityName, String className, String extrasJsonStr, int flags) throws RemoteException {
                // i starts at 1 and is cleared only when the reply int is 0, so any nonzero reply
                // reads as true.
                int i = 1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    // The interface token written first is checked by enforceInterface on the
                    // receiving side before any argument is read.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(notificationName);
                    _data.writeString(launcherPackageName);
                    _data.writeString(activityName);
                    _data.writeString(className);
                    _data.writeString(extrasJsonStr);
                    _data.writeInt(flags);
                    this.mRemote.transact(Stub.TRANSACTION_registerNotificationContent, _data, _reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // int is read.
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        i = 0;
                    }
                    _result = i != 0;
                    return _result;
                } finally {
                    // Both parcels come from the pool via obtain and go back to it here, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null yields null. A binder whose local interface is an IPushService is returned as is,
         * so calls skip marshalling. Any other binder is wrapped in a Proxy.
         */
        public static IPushService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IPushService)) {
                return new Proxy(obj);
            }
            return (IPushService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case TRANSACTION_registerNotificationContent /*1*/:
                    int i;
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    int _arg5 = data.readInt();
                    // Arguments are read in the order Proxy wrote them: notification name,
                    // launcher package, activity, class, extras JSON, then flags.
                    boolean _result2 = registerNotificationContent(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    if (_result2) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    reply.writeInt(i);
                    _result = true;
                    break;
                // Replies with the descriptor string and reports the code as handled.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    _result = true;
                    break;
                default:
                    // Codes not handled here go to Binder's default handling.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }

    boolean registerNotificationContent(String str, String str2, String str3, String str4, String str5, int i) throws RemoteException;
}
