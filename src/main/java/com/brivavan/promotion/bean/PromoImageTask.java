/*
 * Downloads one promotion image on its own thread. It first checks that the name stays inside the
 * external promotion directory. It then posts a single-image request, reads a length-prefixed byte
 * block, writes it under that directory and pads the image to power-of-two dimensions. Any failure
 * is printed and the task just ends.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

final class PromoImageTask implements Runnable {
	private final String fileName;
	final PromoProtrol promoProtrol;

	PromoImageTask(PromoProtrol protrol, String filename) {
		promoProtrol = protrol;
		fileName = filename;
	}

	@Override
	public final void run() {
		HttpURLConnection conn = null;
		try {
			// Rejects null and names such as ../x that resolve outside the directory, so the write
			// below stays inside it.
			if (!isInsidePromoRoot(fileName)) {
				System.err.println("图片名称无效: " + fileName);
				return;
			}
			conn = PromoProtrol.createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(PromoProtrol.CMD_GET_SINGLE_IMG);

			out.writeUTF(fileName);

			out.flush();
			out.close();

			DataInputStream in = new DataInputStream(conn.getInputStream());
			// The reply is an int byte count followed by exactly that many bytes; readFully throws
			// EOFException if fewer arrive.
			byte tmpBtyeArray[] = new byte[in.readInt()];
			in.readFully(tmpBtyeArray);

			in.close();

			// 将数据写入本地文件
			FileHandle file = Gdx.files.external(PromoConfig.cardPromoteRoot2 + fileName);
			DataOutputStream dataOutput = new DataOutputStream(file.write(false));
			dataOutput.write(tmpBtyeArray);
			dataOutput.close();

			// 重新设置图片的后续操作
			PromoProtrol.resizeToPowerOfTwo(PromoConfig.cardPromoteRoot2 + fileName);
			System.out.println("图片【" + fileName + "】更新完毕....");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}

		}
	}

	private static boolean isInsidePromoRoot(String name) throws IOException {
		if (name == null) {
			return false;
		}
		File base = Gdx.files.external(PromoConfig.cardPromoteRoot2).file().getCanonicalFile();
		File target = Gdx.files.external(PromoConfig.cardPromoteRoot2 + name).file().getCanonicalFile();
		// Appending the separator keeps a sibling folder with a longer name, and the directory
		// itself, from counting as inside.
		return target.getPath().startsWith(base.getPath() + File.separator);
	}
}
