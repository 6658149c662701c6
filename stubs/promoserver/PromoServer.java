package promoserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN for the promotion server (PromoConfig.Url), which is not part of this project. It speaks
 * PromoProtrol's binary protocol on loopback: command 0 answers the catalogue of catalogue.txt (games,
 * then promotions), command 1 records a conversion and answers one byte, command 6 answers an image of
 * img/ as int length + bytes. Start: mvn -q compile exec:java -Dexec.mainClass=promoserver.PromoServer
 * (port from the promo.url property; optional argument: the data folder, default stubs/promoserver).
 */
public class PromoServer implements HttpHandler {
	/** Field types of a catalogue line: s short, f float, b boolean, U string. */
	static final String GAME = "ssUffUUbbUUUUUUUUUUUUUUUUUU";
	static final String PROMO = "ssUss";

	public final File dir;
	public HttpServer server;
	/** Every conversion received: this game id, promoted id, type. */
	public final List<int[]> conversions = new Vector<int[]>();

	public PromoServer(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		URL url = new URL(System.getProperty("promo.url", "http://127.0.0.1:8080/PromoteServer/ServletApp"));
		new PromoServer(new File(args.length > 0 ? args[0] : "stubs/promoserver")).start(url.getPort());
		System.out.println("promotion server stand-in on 127.0.0.1:" + url.getPort());
	}

	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void handle(HttpExchange ex) throws IOException {
		DataInputStream in = new DataInputStream(ex.getRequestBody());
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		short cmd = in.readShort();
		if (cmd == 0) {
			in.readInt();
			System.out.println("list asked by " + in.readUTF());
			writeCatalogue(out);
		} else if (cmd == 1) {
			int[] c = { in.readInt(), in.readInt(), in.readInt() };
			conversions.add(c);
			System.out.println("conversion: game " + c[0] + ", promoted " + c[1] + ", type " + c[2]);
			out.write(1);
		} else if (cmd == 6) {
			File f = new File(dir, "img/" + new File(in.readUTF()).getName());
			byte[] b = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			out.writeInt(b.length);
			out.write(b);
		}
		ex.sendResponseHeaders(200, buf.size());
		ex.getResponseBody().write(buf.toByteArray());
		ex.close();
	}

	/** Games, then promotions, each as int count + records, in the order of the file. */
	public void writeCatalogue(DataOutputStream out) throws IOException {
		List<String> lines = Files.readAllLines(new File(dir, "catalogue.txt").toPath(), StandardCharsets.UTF_8);
		for (String type : new String[] { "game", "promo" }) {
			Vector<String[]> rows = new Vector<String[]>();
			for (String line : lines) {
				if (line.startsWith(type + "\t")) {
					rows.add(line.split("\t", -1));
				}
			}
			out.writeInt(rows.size());
			for (String[] row : rows) {
				String kinds = type.equals("game") ? GAME : PROMO;
				for (int i = 0; i < kinds.length(); i++) {
					String v = row[i + 1];
					switch (kinds.charAt(i)) {
					case 's':
						out.writeShort(Short.parseShort(v));
						break;
					case 'f':
						out.writeFloat(Float.parseFloat(v));
						break;
					case 'b':
						out.writeBoolean(Boolean.parseBoolean(v));
						break;
					default:
						out.writeUTF(v);
					}
				}
			}
		}
	}
}
