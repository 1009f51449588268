/*
 * Describes a piece of recorded media held in a reference-counted buffer, together with its fourcc
 * code, color format, timestamp, motion flag, resolution and size. One constructor builds a copy
 * that takes a new buffer and reuses every other field of an existing info. release returns the
 * buffer to the shared BufferPool.
 */
package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.buffer.Size;

public final class RecordingInfo {
	
	private RefCountedBuffer buffer;
	private long fourcc;
	private String colorFormat;
	private long time;
	private boolean motion;
	private Size resolution;
	private Size size;
	
	/**
	 * Leaves buffer null, so getDataSize reports 0 for an info built this way.
	 */
	public RecordingInfo() {
		
	}
	
	public RecordingInfo(RefCountedBuffer buffer, long fourcc, String colorFormat, long time, boolean motion, Size resolution, Size size) {
		this.buffer = buffer;
		this.fourcc = fourcc;
		this.colorFormat = colorFormat;
		this.time = time;
		this.motion = motion;
		this.resolution = resolution;
		this.size = size;
	}
	
	/**
	 * Metadata comes from other, sharing the same Size objects, but the buffer is the one passed
	 * in; other's buffer is left untouched.
	 */
	public RecordingInfo(RefCountedBuffer buffer, RecordingInfo other) {
		this.buffer = buffer;
		this.fourcc = other.fourcc;
		this.colorFormat = other.colorFormat;
		this.time = other.time;
		this.motion = other.motion;
		this.resolution = other.resolution;
		this.size = other.size;
	}
	
	public final Size getResolution() {
		return this.resolution;
	}
	
	public final Size getSize() {
		return this.size;
	}
	
	/**
	 * Returns 0 when there is no buffer; otherwise returns the buffer's own data size.
	 */
	public final int getDataSize() {
		
		if (this.buffer == null) {
			return 0;
		}
		
		return this.buffer.getDataSize();
	}
	
	public final RefCountedBuffer getBuffer() {
		return this.buffer;
	}
	
	/**
	 * Exact, case-sensitive match, and a null format gives false.
	 */
	public final boolean isDcif() {
		return "DCIF".equals(this.colorFormat);
	}
	
	public final long getFourcc() {
		return this.fourcc;
	}
	
	public final long getTime() {
		return this.time;
	}
	
	public final boolean hasMotion() {
		return this.motion;
	}
	
	/**
	 * Hands the buffer to the pool but leaves the field set, so getBuffer still returns it
	 * afterwards.
	 */
	public final void release() {
		
		BufferPool.getInstance().release(this.buffer);
	}
}
