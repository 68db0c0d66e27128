/*
 * Keeps one process-wide Bluetooth serial link to a device and exchanges framed request/response
 * messages over it. connect opens an RFCOMM socket and registers a receiver that tears the link
 * down when the device drops. send wraps a payload with FrameCodec.encodeFrame and writes it;
 * receive polls the input stream until a whole frame has arrived, then unwraps it with
 * FrameCodec.decodeFrame. Socket, streams and flags are shared across calls, so callers connect
 * first, then alternate send and receive, and a receive in progress makes send refuse. Failures
 * return false or null and leave a reason for getErrorMessage.
 */
package com.welbera.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welbera.api.util.LogUtil;
import com.welbera.api.util.Util;
import com.welbera.bluetooth.exception.BluetoothException;
import com.welbera.keypos.FrameCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

@SuppressLint("DefaultLocale")
public class BluetoothManager {
	private Context context;
	/**
	 * Serial Port Profile UUID, used to open the RFCOMM channel to the device.
	 */
	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Created lazily by getInstance; later calls ignore their context argument and return this
	 * same object.
	 */
	private static volatile BluetoothManager instance = null;
	private BluetoothSocket socket;
	/**
	 * Created eagerly so the first connect has a receiver to register; disconnect sets it to null
	 * and registerDisconnectReceiver builds a new one.
	 */
	private ConnectionStateReceiver receiver = new ConnectionStateReceiver();
	/**
	 * Streams are fetched from the socket again on every send and receive; the fields keep the
	 * latest ones so disconnect can close them.
	 */
	private OutputStream outputStream = null;
	private InputStream inputStream = null;
	private int errorCode;
	private String errorMessage = "";
	/**
	 * Set true only after socket.connect returns, and cleared by disconnect and by the disconnect
	 * broadcast.
	 */
	private boolean connected = false;
	private String deviceName = "";
	/**
	 * Recorded at the start of a connect attempt, before any check, and compared on later connect
	 * calls to tell a repeat request from a different device.
	 */
	private String deviceAddress = "";
	/**
	 * Last payload decoded by receive, overwritten on each successful receive.
	 */
	public byte[] receivedData = null;
	/**
	 * True while receive is waiting for or reading a frame; send refuses with "communication is
	 * busy" while it is set, unless ignoreBusy is true.
	 */
	private boolean receiving = false;
	/**
	 * Cleared at the start of every send and set only after a receive decodes a frame.
	 */
	private boolean responseReady = false;
	private boolean ignoreBusy = false;

	private BluetoothManager(Context context) {
		// The application context is stored so the long-lived singleton does not hold a
		// short-lived component's context.
		this.context = context.getApplicationContext();
	}

	public static BluetoothManager getInstance(Context context) {
		if (instance == null) {
			instance = new BluetoothManager(context);
		}
		return instance;
	}

	/**
	 * Blocks the calling thread until the socket connects or fails, so it belongs off the main
	 * thread. Returns true at once when already connected to the same address; any other address
	 * is refused until disconnect is called.
	 */
	public boolean connect(String deviceName, String deviceAddress) {
		// check if is connect
		if (connected) {
			if (this.deviceAddress.equals(deviceAddress)) {
				LogUtil.logWithCaller("device has connected", "", Thread.currentThread().getStackTrace());
				return true;
			}
			LogUtil.logWithCaller("has connected other device,please disconnect first", "",
					Thread.currentThread().getStackTrace());
			errorCode = 61448;
			errorMessage = "has connected other device,please disconnect first";
			return false;
		} else {
			// Stored before the adapter checks, so after a failed attempt these still name the
			// failed target until the next connect or disconnect.
			this.deviceName = deviceName;
			this.deviceAddress = deviceAddress;
		}

		// check bluetooth adapt
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			LogUtil.logWithCaller("no bluetooth adapt", "", Thread.currentThread().getStackTrace());
			errorCode = 61440;
			errorMessage = "no bluetooth adapt";
			connected = false;
			return false;
		} else {
			// check bluetooth enabled
			if (adapter.isEnabled() == false) {
				LogUtil.logWithCaller("bluetooth adapt state off", "", Thread.currentThread().getStackTrace());
				errorCode = 61447;
				errorMessage = "bluetooth adapt state off";
				connected = false;
				return false;
			}
			BluetoothDevice device = null;
			try {
				// getRemoteDevice throws for an address that is not a valid colon-separated hex
				// MAC, which is reported as a MAC error.
				device = adapter.getRemoteDevice(deviceAddress);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logWithCaller("bluetooth mac error:" + deviceAddress, "",
						Thread.currentThread().getStackTrace());
				errorCode = 61446;
				errorMessage = "bluetooth mac error:" + deviceAddress;
				connected = false;
				return false;
			}
			// 取消搜索
			if (adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
			// 根据UUID连接与设备的通讯 socket
			try {
				// The insecure variant does not require an authenticated link key for the RFCOMM
				// link.
				socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.logWithCaller("create rfcomm fail", "", Thread.currentThread().getStackTrace());
				errorCode = 61441;
				errorMessage = "create rfcomm fail";
				connected = false;
				return false;
			}
			try {
				// 连接设备
				socket.connect();
			} catch (IOException e) {
				LogUtil.logWithCaller("connect timeout", "", Thread.currentThread().getStackTrace());
				LogUtil.logWithCaller("phone model:" + android.os.Build.MODEL, "", Thread.currentThread().getStackTrace());
				e.printStackTrace();
				errorCode = 61442;
				errorMessage = "connect timeout";
				connected = false;
				return false;
			}
			// On success the disconnect receiver is registered, so a dropped link resets this
			// manager's state.
			if (socket != null) {
				errorMessage = "";
				LogUtil.logWithCaller("connect success", "", Thread.currentThread().getStackTrace());
				connected = true;
				registerDisconnectReceiver();
				return true;
			}
			errorCode = 61444;
			errorMessage = "device is not connected";
			LogUtil.logWithCaller("device is not connected", "", Thread.currentThread().getStackTrace());
			connected = false;
			return false;
		}
	}

	/**
	 * Listens for four Bluetooth actions, though ConnectionStateReceiver acts only on
	 * ACL_DISCONNECTED and just logs the others.
	 */
	private void registerDisconnectReceiver() {
		IntentFilter filter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");
		filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
		filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
		filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		// After disconnect the field is null, so a reconnect builds a fresh receiver here.
		if (receiver == null) {
			receiver = new ConnectionStateReceiver();
		} else {
			if (receiver.isOrderedBroadcast()) {
				context.unregisterReceiver(receiver);
				LogUtil.logWithCaller("BTConnectionBroadcastReceiver unregisterReceiver", "",
						Thread.currentThread().getStackTrace());
			}
		}
		context.registerReceiver(receiver, filter);
		LogUtil.logWithCaller("BTConnectionBroadcastReceiver registerReceiver", "",
				Thread.currentThread().getStackTrace());
	}

	/**
	 * Always returns true. Clears the remembered device and error first, then closes output, input
	 * and socket in that order; if a close throws, it returns at once and leaves connected and the
	 * receiver registration unchanged.
	 */
	public boolean disconnect() {
		deviceName = "";
		deviceAddress = "";
		errorMessage = "";
		if (socket == null) {
			connected = false;
			LogUtil.logWithCaller("socket == null", "", Thread.currentThread().getStackTrace());
			return true;
		}
		try {
			if (outputStream != null) {
				outputStream.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			socket.close();
			outputStream = null;
			inputStream = null;
			socket = null;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		// Unregistering a receiver that is not registered throws, which is swallowed here; either
		// way the field becomes null so the next connect registers anew.
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
				LogUtil.logWithCaller("BTConnectionBroadcastReceiver unregisterReceiver", "",
						Thread.currentThread().getStackTrace());
				receiver = null;
			} catch (Exception e) {
				e.printStackTrace();
				receiver = null;
			}
		}
		connected = false;
		return true;
	}

	/**
	 * Inner class, so it updates this manager's fields directly; for a receiver registered without
	 * a handler, onReceive runs on the main thread.
	 */
	private class ConnectionStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.logWithCaller("action:" + action, "", Thread.currentThread().getStackTrace());
			if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
				connected = false;
				// disconnect also unregisters this receiver, so no further broadcasts arrive until
				// the next connect.
				disconnect();
			}
		}
	}

	/**
	 * Writes one encoded frame and returns without waiting for the reply; the caller follows with
	 * receive to collect it.
	 */
	public boolean send(byte[] data) {
		responseReady = false;
		if (data == null) {
			errorMessage = "send data null";
			return false;
		}
		if (socket == null) {
			errorMessage = "device is not connected";
			return false;
		}
		// Proceeds only when no receive is in progress, or when ignoreBusy overrides that check.
		if (ignoreBusy == true || receiving == false) {
		} else {
			errorMessage = "communication is busy";
			return false;
		}
		LogUtil.logWithCaller("bluetoothSend", "", Thread.currentThread().getStackTrace());
		try {
			outputStream = socket.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
			errorCode = 61443;
			errorMessage = "get output stream fail";
			return false;
		}
		if (outputStream == null) {
			errorMessage = "bluetooth output stream null";
			return false;
		}
		try {
			inputStream = socket.getInputStream();
		} catch (Exception e1) {
			e1.printStackTrace();
			errorCode = 61443;
			errorMessage = "get input stream fail";
			return false;
		}
		// Bytes already waiting on the input stream are read, up to 2048 in one read, and not
		// kept, so leftover data is taken off the stream before the new request goes out.
		int dataLength = 0;
		try {
			dataLength = inputStream.available();
		} catch (Exception e1) {
			e1.printStackTrace();
			errorMessage = "read error";
			return false;
		}
		if (dataLength != 0) {
			byte[] recData = new byte[2048];
			int dataLengt = 0;
			try {
				dataLengt = inputStream.read(recData, 0, recData.length);
			} catch (IOException e) {
				e.printStackTrace();
				errorMessage = "read fail";
				LogUtil.logWithCaller("test read fail", "", Thread.currentThread().getStackTrace());
				return false;
			}
			if (dataLengt > 0) {
				byte[] recieve = new byte[dataLengt];
				System.arraycopy(recData, 0, recieve, 0, recieve.length);
			} else {
				LogUtil.logWithCaller("dataLength length:" + dataLengt, "", Thread.currentThread().getStackTrace());
			}
		}
		// The log line encodes the payload a second time only to print it as hex.
		byte[] senddata = FrameCodec.encodeFrame(data);
		LogUtil.logWithCaller("bluetoothSend:" + Util.toHex(FrameCodec.encodeFrame(data)), "",
				Thread.currentThread().getStackTrace());
		try {
			outputStream.write(senddata);
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			errorMessage = "write fail";
			return false;
		}
		// 设置发送数据成功
		errorMessage = "";
		return true;
	}

	/**
	 * Blocks the caller, polling every 50 ms, until a complete frame arrives or timeOutSeconds
	 * elapse, measured from one start time across the whole read. Example: with 3 seconds the
	 * budget is 3000 ms; if the first bytes come at 1200 ms, every later chunk must arrive before
	 * 3000 ms.
	 */
	public byte[] receive(int timeOutSeconds) {
		if (timeOutSeconds <= 0) {
			errorMessage = "timeout error";
			return null;
		}
		if (socket == null) {
			errorMessage = "device is not connected";
			return null;
		}

		try {
			inputStream = socket.getInputStream();
		} catch (IOException e1) {
			e1.printStackTrace();
			errorCode = 61443;
			errorMessage = "get input stream fail";
			return null;
		}

		if (inputStream == null) {
			errorMessage = "bluetooth input stream null";
			return null;
		}
		byte[] buffer = null;
		long startTime = System.currentTimeMillis();
		int dataLength = 0;
		// From here every return path clears receiving, so send is unblocked again whatever the
		// outcome.
		receiving = true;
		LogUtil.logWithCaller("bluetoothRecv", "", Thread.currentThread().getStackTrace());

		// 如果socket连接存在，继续查阅输入流
		while (socket != null && inputStream != null) {
			// 检查读取超时
			if (System.currentTimeMillis() - startTime >= timeOutSeconds * 1000) {
				LogUtil.logWithCaller("read timeout", "", Thread.currentThread().getStackTrace());
				errorMessage = "read timeout";
				receiving = false;
				return null;
			}
			try {
				dataLength = inputStream.available();
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "read error";
				receiving = false;
				return null;
			}

			// Nothing buffered yet: sleep 50 ms and check again rather than spin.
			if (dataLength == 0) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			// recData accumulates the whole frame, so 4096 bytes is the largest frame, framing
			// included, that can be received.
			byte[] recData = new byte[1024 * 4];
			int len = 0;
			try {
				len = inputStream.read(recData, 0, recData.length);
				LogUtil.logWithCaller("dataLength:" + len, "", Thread.currentThread().getStackTrace());
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = "read fail";
				receiving = false;
				return null;
			}
			if (len == -1) {
				errorMessage = "input stream buffer error";
				receiving = false;
				return null;
			}
			byte[] receive = new byte[len];
			System.arraycopy(recData, 0, receive, 0, len);
			// Reads further chunks until the header's length matches, appending each after the
			// bytes already held.
			while (isFrameComplete(receive) != true) {
				LogUtil.logWithCaller("bluetoothRecv:" + Util.toHex(recData), "",
						Thread.currentThread().getStackTrace());
				LogUtil.logWithCaller("not complete", "", Thread.currentThread().getStackTrace());
				// The absolute deadline is passed, not a fresh timeout, so waiting for later
				// chunks shares the original budget.
				byte[] tempBuff = readChunk(startTime + timeOutSeconds * 1000);
				if (tempBuff == null) {
					errorMessage = "bluetooth received data imcomplete";
					receiving = false;
					return null;
				}
				// Example: with 4000 bytes held only 96 more fit, so a 100-byte chunk fails the
				// read.
				if (tempBuff.length > recData.length - len) {
					errorMessage = "bluetooth received data too long";
					receiving = false;
					return null;
				}
				// append the chunk to the receive buffer
				System.arraycopy(tempBuff, 0, recData, len, tempBuff.length);
				len += tempBuff.length;
				receive = new byte[len];
				System.arraycopy(recData, 0, receive, 0, len);

			}

			buffer = new byte[len];
			System.arraycopy(recData, 0, buffer, 0, len);
			break;

		}
		// The loop also ends when the socket or stream becomes null, as after the disconnect
		// broadcast, and that case is reported here.
		if (socket == null || inputStream == null) {
			errorMessage = "device is not connected";
			receiving = false;
			return null;
		}

		// 设置接收数据成功
		errorMessage = "";
		// 解析数据
		try {
			// decodeFrame unwraps the framed bytes; a BluetoothException from it is reported as a
			// parse failure.
			receivedData = FrameCodec.decodeFrame(buffer);
		} catch (BluetoothException e) {
			e.printStackTrace();
			errorMessage = "parse receive data fail";
			receiving = false;
			return null;
		}
		// receiving is still true on this path, so responseReady marks that the reply to the last
		// send has been decoded.
		if (receiving == true) {
			responseReady = true;
		}
		receiving = false;
		LogUtil.logWithCaller("bluetooth recv:" + Util.toHex(receivedData), "",
				Thread.currentThread().getStackTrace());
		return receivedData;
	}

	/**
	 * Complete means the 16-bit length read from bytes 2 and 3 equals the buffer length minus 6
	 * framing bytes. Example: a 10-byte buffer is complete only when that field reads 4; fewer
	 * than 6 bytes, or more bytes than the field declares, both count as incomplete.
	 */
	public boolean isFrameComplete(byte[] receiveBuffer) {
		if (receiveBuffer == null || receiveBuffer.length < 6) {
			return false;
		}
		int frameLen = Util.bytesToInt(receiveBuffer[3], receiveBuffer[2]);
		if (frameLen == receiveBuffer.length - 6) {
			android.util.Log.i("receive", "receive complete");
			return true;
		} else {
			android.util.Log.i("receive", "need receive again");
			return false;
		}
	}

	/**
	 * Waits in 50 ms steps until bytes are available or the deadline passes, then returns one read
	 * of up to 1024 bytes; null means timeout, read error or end of stream.
	 */
	private byte[] readChunk(long deadline) {
		byte[] receiveBuffer = new byte[1024];
		int dataLength;
		try {
			while (inputStream.available() == 0) {
				if (System.currentTimeMillis() >= deadline) {
					return null;
				}
				Thread.sleep(50);
			}
			dataLength = inputStream.read(receiveBuffer, 0, receiveBuffer.length);
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
			errorMessage = "read fail";
			return null;
		}
		if (dataLength == -1) {
			errorMessage = "input stream buffer error";
			return null;
		}
		byte[] chunk = new byte[dataLength];
		System.arraycopy(receiveBuffer, 0, chunk, 0, chunk.length);
		return chunk;
	}

	public enum ResetState {
		Timeout, Success;
	}

	/**
	 * Reason for the last failure; the success paths of connect, send and receive reset it.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isConnected() {
		return connected;
	}

}
