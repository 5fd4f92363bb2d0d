/*
 * Defines a binder interface for a download queue service: enqueue a Queue, ask whether a package
 * is downloading, cancel by package, and list the queue. Stub is the service-side base that
 * unpacks each call by transaction code, and its Proxy packs the same calls for a caller in
 * another process. asInterface picks between the local object and a Proxy, so callers in the same
 * process skip parcelling.
 */
package com.bravitor.travel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDownLoadService extends IInterface {

	public abstract class Stub extends Binder implements IDownLoadService {

		/**
		 * Token written by every proxy call and checked by enforceInterface on the stub side; both
		 * sides must use the same string.
		 */
		private static final String DESCRIPTOR = "com.bravitor.travel.IDownLoadService";

		/**
		 * Codes are numbered in order from FIRST_CALL_TRANSACTION. Stub and Proxy share these
		 * constants, so reordering them changes what each code means to any peer built separately.
		 */
		final static int TRANSACTION_down = IBinder.FIRST_CALL_TRANSACTION + 0;
		final static int TRANSACTION_isDownLoading = IBinder.FIRST_CALL_TRANSACTION + 1;
		final static int TRANSACTION_cancelQueue = IBinder.FIRST_CALL_TRANSACTION + 2;
		final static int TRANSACTION_getQueueList = IBinder.FIRST_CALL_TRANSACTION + 3;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDownLoadService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds the Stub only when it lives in this process; a null binder
			// gives a null service.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof IDownLoadService) {
				return (IDownLoadService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_down: {
				data.enforceInterface(DESCRIPTOR);
				Queue _arg0;
				// A leading int says whether a Queue follows: 0 means null, and any other value
				// means a parcelled Queue, matching the proxy's writeInt(1).
				if ((0 != data.readInt())) {
					_arg0 = Queue.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.down(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_isDownLoading: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				boolean _result = this.isDownLoading(_arg0);
				reply.writeNoException();
				// Booleans travel as int 1 or 0; the proxy treats any non-zero value as true.
				reply.writeInt(((_result) ? (1) : (0)));
				return true;
			}
			case TRANSACTION_cancelQueue: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				this.cancelQueue(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_getQueueList: {
				data.enforceInterface(DESCRIPTOR);
				java.util.List<Queue> _result = this.getQueueList();
				reply.writeNoException();
				reply.writeTypedList(_result);
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDownLoadService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void down(Queue queue) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Writes the 1-or-0 presence flag that the stub reads before unparcelling.
					if ((queue != null)) {
						_data.writeInt(1);
						queue.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_down, _data, _reply, 0);
					// readException rethrows, on this side, an exception the service reported; the
					// finally block recycles both parcels even then.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean isDownLoading(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_isDownLoading, _data, _reply, 0);
					_reply.readException();
					_result = 0 != _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void cancelQueue(String packageName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					mRemote.transact(Stub.TRANSACTION_cancelQueue, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public List<Queue> getQueueList() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				List<Queue> _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getQueueList, _data, _reply, 0);
					_reply.readException();
					// Rebuilds the list written by writeTypedList, using Queue.CREATOR.
					_result = _reply.createTypedArrayList(Queue.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}

	public void down(Queue queue) throws RemoteException;

	public boolean isDownLoading(String packageName) throws RemoteException;

	public void cancelQueue(String packageName) throws RemoteException;

	public List<Queue> getQueueList() throws RemoteException;
}
