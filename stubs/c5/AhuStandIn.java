/*
 * STAND-IN: this is not the Komfovent C5 controller. It stands in for the AHU's Modbus TCP server so that the app
 * can run here: a bank of holding registers (unit id 0xFE) read with function 3 and written with functions 6 and 16,
 * started from the register image in registers.txt beside it, with the few effects of a write listed in write().
 * Run it on its own:  java -cp target/test-classes c5.AhuStandIn 127.0.0.1:1502
 */
package c5;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class AhuStandIn implements AutoCloseable {

	private static final int UNIT_ID = 0xFE;
	private final int[] registers = new int[65536];
	private final ServerSocket server;

	public AhuStandIn(String host, int port) throws IOException {
		loadImage();
		server = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread acceptor = new Thread(this::acceptLoop, "ahu-stand-in " + host + ":" + port);
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public synchronized int get(int address) {
		return registers[address];
	}

	/** Sets a holding register (wire address) as the unit itself would hold it; no write effect runs. */
	public synchronized void set(int address, int value) {
		registers[address] = value & 0xFFFF;
	}

	@Override
	public void close() throws IOException {
		server.close();
	}

	private void loadImage() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				AhuStandIn.class.getResourceAsStream("registers.txt"), "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty()) continue;
			String[] parts = line.split("\\s+");
			int address = Integer.parseInt(parts[0]);
			for (int i = 1; i < parts.length; i++) {
				registers[address + i - 1] = Integer.decode(parts[i]) & 0xFFFF;
			}
		}
		in.close();
	}

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				Thread t = new Thread(() -> serve(client), "ahu-stand-in client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] head = new byte[8];	// MBAP header (7 bytes) and the function code
				in.readFully(head);
				int function = head[7] & 0xFF;
				int address = in.readUnsignedShort();
				byte[] reply;
				if (function == 3) {
					int count = in.readUnsignedShort();
					reply = frame(head, 3 + 2 * count);
					reply[8] = (byte) (2 * count);
					synchronized (this) {
						for (int i = 0; i < count; i++) {
							putShort(reply, 9 + 2 * i, registers[(address + i) & 0xFFFF]);
						}
					}
				} else if (function == 6) {
					int value = in.readUnsignedShort();
					write(address, new int[]{value});
					reply = frame(head, 6);
					putShort(reply, 8, address);
					putShort(reply, 10, value);
				} else if (function == 16) {
					int count = in.readUnsignedShort();
					int byteCount = in.readUnsignedByte();	// the app's MBAP length is fixed at 6: frame by this count
					int[] values = new int[byteCount / 2];
					for (int i = 0; i < values.length; i++) {
						values[i] = in.readUnsignedShort();
					}
					write(address, values);
					reply = frame(head, 6);
					putShort(reply, 8, address);
					putShort(reply, 10, count);
				} else {
					return;	// unknown function: no exception replies, the connection ends
				}
				if ((head[6] & 0xFF) != UNIT_ID) continue;	// another unit: no answer
				out.write(reply);	// one write: the app checks the reply's exact length
				out.flush();
			}
		} catch (SocketException e) {
			// the app closed the connection
		} catch (IOException e) {
			// end of the batch
		}
	}

	/** Writes registers and does what the unit does on such a write, nothing more. */
	private synchronized void write(int address, int[] values) {
		for (int i = 0; i < values.length; i++) {
			registers[(address + i) & 0xFFFF] = values[i];
		}
		for (int i = 0; i < values.length; i++) {
			int a = address + i;
			int v = values[i];
			if (a == 0 || a == 99) {
				registers[20018] = registers[0] == 0 ? 0 : 0x0200 | registers[99];
			} else if (a == 999 && v == 0x99C5) {
				for (int r = 999; r <= 1009; r++) registers[r] = 0;
			} else if (a == 18002) {
				if (v == 0x01C5) zero(2208, 2209);
				else if (v == 0x02C5) zero(2210, 2211);
				else if (v == 0x04C5) zero(2212, 2213);
				else if (v == 0x10C5) zero(2219, 2220);
			}
		}
	}

	private void zero(int from, int to) {
		for (int r = from; r <= to; r++) registers[r] = 0;
	}

	private static byte[] frame(byte[] head, int pduLength) {
		byte[] reply = new byte[6 + pduLength];
		System.arraycopy(head, 0, reply, 0, 4);	// transaction and protocol id
		putShort(reply, 4, pduLength);
		reply[6] = head[6];
		reply[7] = head[7];
		return reply;
	}

	private static void putShort(byte[] b, int at, int value) {
		b[at] = (byte) (value >> 8);
		b[at + 1] = (byte) value;
	}

	public static void main(String[] args) throws Exception {
		String[] hostPort = (args.length > 0 ? args[0] : "127.0.0.1:1502").split(":");
		AhuStandIn ahu = new AhuStandIn(hostPort[0], Integer.parseInt(hostPort[1]));
		System.out.println("Komfovent C5 stand-in on " + hostPort[0] + ":" + ahu.getPort());
		Thread.currentThread().join();
	}
}
