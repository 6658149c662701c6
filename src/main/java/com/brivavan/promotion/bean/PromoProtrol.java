/*
 * Talks to the promotion server in a binary request/response format. Each call opens a fresh POST
 * connection, writes a short command code followed by DataOutputStream fields, and then reads the
 * reply. sendRequestPromoList refreshes the shared GameList and GamePromote data and caches it to
 * files. It then asks PromoteData which images are missing and starts one PromoImageTask thread
 * for each. Other calls report conversion counts and installed packages, upload or fetch save
 * data, or fetch several images in one reply. Errors are printed rather than thrown, so callers
 * get no failure signal.
 */
package com.brivavan.promotion.bean;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.MathUtils;
import com.brivavan.promotion.data.GameList;
import com.brivavan.promotion.data.GamePromote;
import com.brivavan.promotion.ui.PromotionSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class PromoProtrol {

	/**
	 * Each request body begins with one of these codes, written as a short, to select the
	 * operation.
	 */
	public static final short CMD_REQUEST_PROMOLIST = 0;// 请求推广列表
	public static final short CMD_REF_CONVERT = 1;// 转化率记录
	public static final short CMD_GET_IMG = 2;// 请求获取图片数据
	public static final short CMD_SEND_PKG_DATA = 3;// 发送已安装的游戏包名数据
	public static final short CMD_GET_SINGLE_IMG = 6;// 单个下载图片
	public static final short CMD_SEND_ARCHIVE = 7;// 发送存档数据
	public static final short CMD_GET_ARCHIVE = 8;// 获取存档数据
	private PromoteData promoteData;
	
	/**
	 * Conversion indices come in show, click and install triples per placement, numbered 0 to 20.
	 * Their positions line up with the PROMOTYPESTR labels and the 21 slots of convertTimes.
	 */
	public static final int CONVERT_FEATURE_SHOW = 0;
	public static final int CONVERT_FEATURE_CLICK = 1;
	public static final int CONVERT_FEATURE_INSTALL = 2;
	
	public static final int CONVERT_LIST_SHOW = 3;
	public static final int CONVERT_LIST_CLICK = 4;
	public static final int CONVERT_LIST_INSTALL = 5;
	
	public static final int CONVERT_EXIT_SHOW = 6;
	public static final int CONVERT_EXIT_CLICK = 7;
	public static final int CONVERT_EXIT_INSTALL = 8;
	
	public static final int CONVERT_CAT_SHOW = 9;
	public static final int CONVERT_CAT_CLICK = 10;
	public static final int CONVERT_CAT_INSTALL = 11;
	
	public static final int CONVERT_PUSH_SHOW = 12;
	public static final int CONVERT_PUSH_CLICK = 13;
	public static final int CONVERT_PUSH_INSTALL = 14;
	
	public static final int CONVERT_ICON_SHOW = 15;
	public static final int CONVERT_ICON_CLICK = 16;
	public static final int CONVERT_ICON_INSTALL = 17;
	
	public static final int CONVERT_UPGRADE_SHOW = 18;
	public static final int CONVERT_UPGRADE_CLICK = 19;
	public static final int CONVERT_UPGRADE_INSTALL = 20;
	
	/**
	 * One counter per conversion index, so its length must stay in step with the constants and
	 * PROMOTYPESTR.
	 */
	public int[] convertTimes = new int[21];
	
	public static final String[] PROMOTYPESTR = {"插屏显示","插屏点击","插屏安装游戏",
												 "列表显示","列表点击","列表安装游戏",
												 "退出显示","退出点击","退出安装游戏",
												 "猫头显示","猫头点击","猫头安装游戏",
												 "push显示","push点击","push安装",
												 "icon显示","icon点击","icon安装游戏",
												 "更新显示","更新点击","更新安装"};

	/**
	 * The PromoteData given here decides, after each list refresh, which images to download.
	 */
	public PromoProtrol(PromoteData promoteData) {
		this.promoteData = promoteData;
	}

	
	/**
	 * =================== 以下是 具体操作类
	 * ===============================================
	 */

	/**
	 * 从服务器请求数据
	 */
	public void sendRequestPromoList() {
		HttpURLConnection conn = null;
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(CMD_REQUEST_PROMOLIST);
			out.writeInt(0);
			out.writeUTF(PromotionSystem.getInstance().handler.getPackageName());

			out.flush();
			out.close();

			DataInputStream in = new DataInputStream(conn.getInputStream());
			// Both lists come back in one stream, game list first, so these reads must stay in
			// this order to match the server's layout.
			GameList.readNetStream(in);
			GamePromote.readNetStream(in);

			out.close();
			in.close();

			// 将数据写入本地文件
			GameList.writGdxFileStream();
			GamePromote.writeGdxFileStream();

			GameList.sort();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs even when the request failed. Selection then works on whatever GamePromote.datas
		// and GameList.datas already held, such as the data that readLocalRecord loaded.
		String[] fileToDownload = promoteData.pickPomoteData(GamePromote.datas,GameList.datas);

		for (int i = 0; i < fileToDownload.length; i++) {
			String filename = fileToDownload[i];
			// Each missing image gets its own thread, and the method returns without waiting for
			// them, so files appear on disk later and in no fixed order.
			new Thread(new PromoImageTask(PromoProtrol.this, filename)).start();
		}
	}

	/**
	 *  记录转化率的协议
	 * @param showRef
	 * @param clickRef
	 * @param installRef
	 */
	public void sendConvertInfo(int showRef, int clickRef, int installRef) {
		HttpURLConnection conn = null;
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(CMD_REF_CONVERT);

			out.writeInt(showRef);
			out.writeInt(clickRef);
			out.writeInt(installRef);

			out.flush();
			out.close();

			DataInputStream in = new DataInputStream(conn.getInputStream());
			// Only one reply byte is read and its value is ignored; the read just waits for the
			// server to answer.
			in.read();

			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *	发送请求游戏存档数据协议 
	 * @param buddyName
	 */
	public DataInputStream sendRequestArchive(String buddyName) {
		HttpURLConnection conn = null;
		DataInputStream in = null;
		// Buffers the whole reply in memory so the returned stream stays readable after the
		// connection closes. On failure it holds whatever had arrived, possibly nothing, so the
		// caller gets an empty or short stream rather than an exception.
		ByteArrayOutputStream ban = new ByteArrayOutputStream();
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(CMD_GET_ARCHIVE);
			out.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			out.writeUTF(buddyName);
			out.flush();
			out.close();

			in = new DataInputStream(conn.getInputStream());
			byte[] buffer = new byte[128];
			int len;
			// The reply has no length prefix, so it is copied in 128-byte chunks until end of
			// stream.
			while ((len = in.read(buffer, 0, buffer.length)) != -1) {
				ban.write(buffer, 0, len);
			}

			out.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return new DataInputStream(new ByteArrayInputStream(ban.toByteArray()));
	}

	/**
	 *  上传游戏存档数据的协议
	 * @param arrayName
	 */
	public void sendUploadArchive(String arrayName, byte[] data) {
		HttpURLConnection conn = null;
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(CMD_SEND_ARCHIVE);
			out.writeUTF(PromotionSystem.getInstance().handler.getPackageName());
			out.writeUTF(arrayName);
			// The save bytes follow the two strings with no length prefix; only the end of the
			// request body marks where they stop.
			out.write(data);

			out.flush();
			out.close();

			// Getting the input stream waits for the server's response; none of its content is
			// read.
			DataInputStream in = new DataInputStream(conn.getInputStream());

			out.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 发送已安装的游戏数据
	 */
	public void sendInstalledPkgData(String currentGamePkg,String[] pkgs) {

		HttpURLConnection conn = null;
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			out.writeShort(CMD_SEND_PKG_DATA);
			
			out.writeUTF(currentGamePkg);

			// The count goes first as an int so the names can be read back. A null pkgs array
			// throws NullPointerException, which the catch below prints.
			out.writeInt(pkgs.length);
			for (int i = 0; i < pkgs.length; i++) {
				out.writeUTF(pkgs[i]);
			}

			out.flush();
			out.close();

			DataInputStream in = new DataInputStream(conn.getInputStream());
			in.read();

			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param filename
	 */
	public void getImage(String... filename) {
		System.out.println("开始获取图片...");
		HttpURLConnection conn = null;
		try {
			conn = createConnection(PromoConfig.Url);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());

			int count = filename.length;
			// The request is the command, the name count as a short, then each name. The reply
			// has, for each requested entry in turn, a UTF name and a long size followed by that
			// many bytes.
			out.writeShort(CMD_GET_IMG);
			out.writeShort(filename.length);
			for (int i = 0; i < filename.length; i++) {
				out.writeUTF(filename[i]);
			}

			out.flush();

			DataInputStream in = new DataInputStream(conn.getInputStream());

			for (int i = 0; i < count; i++) {
				String name = in.readUTF();
				long size = in.readLong();
				// Entries with size 0 or less are treated as carrying no bytes, so nothing is read
				// or written for them.
				if (size > 0) {
					// Bytes for a name that resolves outside the directory are still consumed one
					// by one, which keeps the stream aligned for the next entry.
					if (!isInsidePromoRoot(name)) {
						for (long j = 0; j < size; j++) {
							in.read();
						}
						continue;
					}
					// 将数据写入本地文件
					FileHandle file = Gdx.files.external(PromoConfig.cardPromoteRoot2 + name);
					DataOutputStream dataOutput = new DataOutputStream(file.write(false));
					for (int j = 0; j < size; j++) {
						dataOutput.write(in.read());
					}
					dataOutput.flush();
					dataOutput.close();
					// 重新设置图片的后续操作
					resizeToPowerOfTwo(PromoConfig.cardPromoteRoot2 + name);
				}
			}

			out.close();
			in.close();
			System.out.println("数据更新完毕....");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Canonicalises both paths so that .. segments are resolved before the prefix test. The added
	 * separator stops a sibling with a longer name from matching.
	 */
	private static boolean isInsidePromoRoot(String name) throws IOException {
		File base = Gdx.files.external(PromoConfig.cardPromoteRoot2).file().getCanonicalFile();
		File target = Gdx.files.external(PromoConfig.cardPromoteRoot2 + name).file().getCanonicalFile();
		return target.getPath().startsWith(base.getPath() + File.separator);
	}

	/** 创建POST方式的网络连接 */
	static HttpURLConnection createConnection(String device_url) {
		// Returns null, after printing the error, if the URL is malformed or the connection cannot
		// be made.
		HttpURLConnection conn = null;
		try {
			URL url = new URL(device_url);
			conn = (HttpURLConnection) url.openConnection();
			// POST with output enabled is needed because every command and its fields travel in
			// the request body.
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * 将图片尺寸变成2的幂次方
	 * @param fileName
	 */
	static void resizeToPowerOfTwo(String fileName){
		FileHandle srcFile = Gdx.files.external(fileName);
		if(!srcFile.exists()){
			System.err.println("找不到需要修改尺寸的图片");
			return;
		}
		Pixmap srcPixmap = new Pixmap(srcFile);
		// nextPowerOfTwo leaves exact powers unchanged, so a 100x64 image gets a 128x64 canvas.
		int pow2Width = MathUtils.nextPowerOfTwo(srcPixmap.getWidth());
		int pow2Height = MathUtils.nextPowerOfTwo(srcPixmap.getHeight());
		// The source is drawn at the top-left, so the added right and bottom area keeps the new
		// Pixmap's initial content; RGB565 has no alpha channel.
		Pixmap outPixmap = new Pixmap(pow2Width, pow2Height, Pixmap.Format.RGB565);
		outPixmap.drawPixmap(srcPixmap, 0, 0);
		srcPixmap.dispose();
		// Overwrites the downloaded file in place with PNG data, whatever format it arrived in.
		PixmapIO.writePNG(srcFile, outPixmap);
		outPixmap.dispose();
	}
}
