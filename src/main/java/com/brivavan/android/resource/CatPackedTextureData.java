package com.brivavan.android.resource;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.EOFException;
import java.io.InputStream;

/**
 * {@link TextureData} implementation that loads a pixmap from a region of a
 * packed file.
 * 
 */
public class CatPackedTextureData implements TextureData {

	Pixmap pixmap;

	int offset = 0;

	int dataLength = 0;

	int width = 0;

	int height = 0;

	final FileHandle file;

	boolean mipMaps;

	Pixmap.Format format;

	boolean prepared = false;

	/**
	 * Creates a new CatPackedTextureData instance.
	 * 
	 * @param fileHandle
	 *            the packed file
	 * @param offset
	 *            byte offset of the image data in the file
	 * @param dataLength
	 *            length of the image data in bytes
	 * @param mipMaps
	 *            whether to generate mipmaps
	 * @param format
	 *            format of the Pixmap, or null to take the Pixmaps format
	 */
	public CatPackedTextureData(FileHandle fileHandle, int offset,
			int dataLength, boolean mipMaps, Pixmap.Format format) {
		this.file = fileHandle;
		this.offset = offset;
		this.dataLength = dataLength;
		this.mipMaps = mipMaps;
		this.format = format;
	}

	public boolean isManaged() {
		return true;
	}

	public TextureDataType getType() {
		return TextureDataType.Pixmap;
	}

	/** @return the height of the Pixmap */
	public int getHeight() {
		return height;
	}

	/** @return the width of the Pixmap */
	public int getWidth() {
		return width;
	}

	/** @return the format of the Pixmap or null if it hasn't been prepared yet */
	public Pixmap.Format getFormat() {
		return format;
	}

	/** @return whether to use mipmaps */
	public boolean useMipMaps() {
		return mipMaps;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void prepare() {
		if (prepared)
			throw new GdxRuntimeException("Already prepared");
		if (pixmap == null) {

			// Only the region [offset, offset + dataLength) of the packed file is decoded; Pixmap
			// parses the encoded image bytes.
			byte[] data = new byte[dataLength];
			InputStream in = file.read();
			try {
				readFully(in, data, offset, dataLength);
			} finally {
				StreamUtils.closeQuietly(in);
			}
			pixmap = new Pixmap(data, 0, dataLength);
			width = pixmap.getWidth();
			height = pixmap.getHeight();
			// A null format means the texture takes whatever format the decoded image has.
			if (format == null)
				format = pixmap.getFormat();
		}
		prepared = true;
	}

	public Pixmap consumePixmap() {
		if (!prepared)
			throw new GdxRuntimeException(
					"Call prepare() before calling getPixmap()");
		// Clearing prepared and pixmap means prepare() must run again before the next
		// consumePixmap, which re-reads the file.
		prepared = false;
		Pixmap pixmap = this.pixmap;
		this.pixmap = null;
		return pixmap;
	}

	public boolean disposePixmap() {
		// Returning true tells the texture to dispose the pixmap after upload, which is why it is
		// not kept here.
		return true;
	}

	public void consumeCustomData(int target) {
		throw new GdxRuntimeException(
				"This TextureData implementation does not upload data itself");
	}

	/**
	 * Skips to the given position in the stream and reads bytes into the
	 * buffer
	 * 
	 * @param stream
	 *            the input stream
	 * @param data
	 *            buffer to extract data into
	 * @param offset
	 *            number of bytes to skip in the stream before reading
	 * @param bytesToRead
	 *            count of bytes to read
	 */
	public final void readFully(InputStream stream, byte[] data, int offset,
			int bytesToRead) {
		int totalRead = 0;
		try {
			// skip may move fewer bytes than asked, so it repeats until the whole offset is
			// consumed.
			long skip = stream.skip(offset);
			while (skip < offset) {
				offset -= skip;
				// skip can return 0 without end of stream; this loop keeps retrying in that case.
				if (offset <= 0)
					break;
				skip = stream.skip(offset);
			}

			if (bytesToRead < 0)
				throw new IndexOutOfBoundsException();
			// read may return fewer bytes than asked; loop until bytesToRead are filled or the
			// stream ends.
			while (totalRead < bytesToRead) {
				int read = stream.read(data, 0 + totalRead, bytesToRead
						- totalRead);
				if (read < 0)
					throw new EOFException();
				totalRead += read;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
