package pelmefen.clients.gateway.burn;

/**
 * Status value for video burner process.
 *
 */
public enum BurnStatus {
	/**
	 * Burning not started yet.
	 */
	NotStarted,

	/**
	 * Burning on-going.
	 */
	OK,

	/**
	 * Burn failed due arguments being not provided.
	 */
	Arguments,

	/**
	 * Output directory is invalid.
	 */
	InvalidOutputDir,

	/**
	 * Media writer could not be loaded.
	 */
	LoadMediaWriter,

	/**
	 * Not enough disk space for temporary file.
	 */
	DiskSpace,

	/**
	 * Burner object could not be created.
	 */
	CreateBurner,

	/**
	 * Logon failed (media writer not running or protocol error)
	 */
	LogOn,

	/**
	 * Archive open failed.
	 */
	ArchiveOpen,

	/**
	 * Loading device profile failed.
	 */
	ProfileLoad,

	/**
	 * Video/audio stream creation failed.
	 */
	CreateStreams,

	/**
	 * Video/audio stream intialization failed.
	 */
	InitStreams,

	/**
	 * Video/audio streaming failed.
	 */
	Stream,

	/**
	 * Video format change detected.
	 */
	VideoFormatChange,

	/**
	 * Video size change detected.
	 */
	VideoSizeChange,

	/**
	 * Audio format change detected.
	 */
	AudioFormatChange,

	/**
	 * Text data seen, not supported.
	 */
	TextDataNotSupported,

	/**
	 * No more data to store.
	 */
	NoData,

	/**
	 * Media writing failed.
	 */
	MediaWrite,

	/**
	 * Media close failed.
	 */
	MediaClose,

	/**
	 * Digitally signing the file failed.
	 */
	SignFile,

	/**
	 * Copying files to disk failed.
	 */
	CopyFiles,

	/**
	 * No disc in drive.
	 */
	NoDisc,

	/**
	 * Out of disk space (CD).
	 */
	CdSpace,

	/**
	 * Erasing failed.
	 */
	Erase,

	/**
	 * CD Burning failed.
	 */
	Burn,

	/**
	 * Not enough memory to allocate necessary streams or buffers.
	 */
	OutOfMemory
}
