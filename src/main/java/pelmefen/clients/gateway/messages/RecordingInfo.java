package pelmefen.clients.gateway.messages;

import pelmefen.clients.gateway.buffer.BufferPool;
import pelmefen.clients.gateway.buffer.RefCountedBuffer;
import pelmefen.clients.gateway.buffer.Size;

public final class RecordingInfo {
	
	private RefCountedBuffer camera;
	private long startTime;
	private String kind;
	private long endTime;
	private boolean active;
	private Size preImage;
	private Size postImage;
	
	public RecordingInfo() {
		
	}
	
	public RecordingInfo(RefCountedBuffer camera, long startTime, String kind, long endTime, boolean active, Size preImage, Size postImage) {
		this.camera = camera;
		this.startTime = startTime;
		this.kind = kind;
		this.endTime = endTime;
		this.active = active;
		this.preImage = preImage;
		this.postImage = postImage;
	}
	
	public RecordingInfo(RefCountedBuffer camera, RecordingInfo other) {
		this.camera = camera;
		this.startTime = other.startTime;
		this.kind = other.kind;
		this.endTime = other.endTime;
		this.active = other.active;
		this.preImage = other.preImage;
		this.postImage = other.postImage;
	}
	
	public final Size getPreImage() {
		return this.preImage;
	}
	
	public final Size getPostImage() {
		return this.postImage;
	}
	
	public final int getCameraId() {
		
		if (this.camera == null) {
			return 0;
		}
		
		return this.camera.getDataSize();
	}
	
	public final RefCountedBuffer getCamera() {
		return this.camera;
	}
	
	public final boolean isDcif() {
		return "DCIF".equals(this.kind);
	}
	
	public final long getStartTime() {
		return this.startTime;
	}
	
	public final long getEndTime() {
		return this.endTime;
	}
	
	public final boolean isActive() {
		return this.active;
	}
	
	public final void publish() {
		
		RefCountedBuffer buffer = this.camera;
		BufferPool.getInstance().release(buffer);
	}
}
