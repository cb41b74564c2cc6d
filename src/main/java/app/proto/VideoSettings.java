/*
 * Holds a protobuf-encoded settings message with three optional sub-messages (fields 1 to 3), a
 * repeated list of RunRecord entries (field 4), extensions and retained unknown bytes. The parsing
 * constructor reads tags until end of input and records which singular fields were seen in
 * bitField0_; getSerializedSize, writeTo and isInitialized consult those same bits, so a field
 * counts as present only once its bit is set. Sizes and initialization results are cached on the
 * instance, so changing fields after the first size or check leaves those cached answers stale.
 */
package app.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.codec.CodedOutput;
import app.extensions.ExtensionWriter;
import app.protobuf.ByteString;
import app.protobuf.ByteStringOutput;
import app.protobuf.CodedInput;
import app.protobuf.ExtendableMessage;
import app.protobuf.ExtensionRegistry;
import app.protobuf.LazyStringList;
import app.protobuf.Message;
import app.protobuf.MessageBuilder;

import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;

public final class VideoSettings extends ExtendableMessage {
	public static final ChatStatusInfo PARSER=new ChatStatusInfo(12);
	public static final VideoSettings DEFAULT_INSTANCE=new VideoSettings();
	/**
	 * Presence bits: 1 for video_, 2 for audio_, 4 for output_.
	 */
	public int bitField0_;
	public FetchStringCoroutine video_;
	public FlushOutboxContinuation audio_;
	public OutputSettings output_;
	public List items_;
	/**
	 * -1 not yet computed, 0 known false, 1 known true.
	 */
	public byte memoizedIsInitialized=(byte)-1;
	public int memoizedSize=-1;
	/**
	 * Bytes of fields this class does not recognize, written back unchanged by writeTo.
	 */
	public final ByteString unknownFields;

	static {
		// Default instance: no presence bits set, sub-messages at their own defaults, and an empty
		// list so loops over items_ never meet null.
		DEFAULT_INSTANCE.video_ = FetchStringCoroutine.DEFAULT_INSTANCE;
		DEFAULT_INSTANCE.audio_ = FlushOutboxContinuation.DEFAULT_INSTANCE;
		DEFAULT_INSTANCE.output_ = OutputSettings.DEFAULT_INSTANCE;
		DEFAULT_INSTANCE.items_ = Collections.EMPTY_LIST;
	}

	public VideoSettings() {
		unknownFields = ByteString.EMPTY;
	}

	public VideoSettings(VideoSettingsBuilder builder) {
		super(builder);
		unknownFields = builder.unknownFields;
	}

	// Parses the message field by field; unrecognized fields are kept in unknownFields.
	public VideoSettings(CodedInput input, ExtensionRegistry extensionRegistry) {
		try {
			// Start from defaults so absent fields read as default instances and items_ is never
			// null.
			this.video_ = FetchStringCoroutine.DEFAULT_INSTANCE;
			audio_ = FlushOutboxContinuation.DEFAULT_INSTANCE;
			this.output_ = OutputSettings.DEFAULT_INSTANCE;
			items_ = Collections.EMPTY_LIST;
			ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
			CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
			// done becomes 1 on tag 0 (end of input) or when parseUnknownField declines a tag; bit
			// 8 of mutableBitField0_ records that items_ was replaced by a growable list.
			int done = 0;
			int mutableBitField0_ = 0;
			while (done == 0) {
				try {
					try {
						if (false) {
							throw (InvalidProtocolBufferException) null;
						}
						int tag = input.readTag();
						if (tag != 0) {
							OutputSettingsBuilder outputBuilder = null;
							CompressionSettingsFragment subBuilder = null;
							// Tag 10 is (1 << 3) | 2: field 1, length-delimited.
							if (tag == 10) {
								// A repeated occurrence of field 1 is merged, not replaced: the
								// builder takes the earlier message, then the newly parsed one,
								// and the merged result is stored.
								if ((bitField0_ & 1) == 1) {
									FetchStringCoroutine video = this.video_;
									video.getClass();
									subBuilder = new CompressionSettingsFragment(3);
									subBuilder.values = LazyStringList.EMPTY;
									subBuilder.mergeVideo(video);
								}
								FetchStringCoroutine parsedVideo = this.video_ = (FetchStringCoroutine) input.readMessage(FetchStringCoroutine.PARSER, extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeVideo(parsedVideo);
									this.video_ = subBuilder.buildVideo();
								}
								bitField0_ |= 1;
								continue;
							}
							// Tag 18 is (2 << 3) | 2, field 2, with the same merge rule as field
							// 1.
							if (tag == 18) {
								if ((bitField0_ & 2) == 2) {
									FlushOutboxContinuation audio = audio_;
									audio.getClass();
									subBuilder = new CompressionSettingsFragment(1);
									subBuilder.values = Collections.EMPTY_LIST;
									subBuilder.mergeAudio(audio);
								}
								FlushOutboxContinuation parsedAudio = audio_ = (FlushOutboxContinuation) input.readMessage(FlushOutboxContinuation.PARSER, extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeAudio(parsedAudio);
									audio_ = subBuilder.buildAudio();
								}
								bitField0_ |= 2;
								continue;
							}
							// Tag 26 is (3 << 3) | 2, field 3; merging goes through an
							// OutputSettings builder.
							if (tag == 26) {
								if ((bitField0_ & 4) == 4) {
									OutputSettings output = this.output_;
									output.getClass();
									outputBuilder = OutputSettingsBuilder.create();
									outputBuilder.mergeFrom(output);
								}
								OutputSettings parsedOutput = this.output_ = (OutputSettings) input.readMessage(OutputSettings.PARSER, extensionRegistry);
								if (outputBuilder != null) {
									outputBuilder.mergeFrom(parsedOutput);
									this.output_ = outputBuilder.build();
								}
								bitField0_ |= 4;
								continue;
							}
							// Tag 34 is field 4, repeated: each occurrence appends one RunRecord,
							// and the list is created on first use so the shared empty default is
							// never modified.
							if (tag == 34) {
								if ((mutableBitField0_ & 8) != 8) {
									items_ = new ArrayList<>();
									mutableBitField0_ = 8;
								}
								items_.add(input.readMessage(RunRecord.PARSER, extensionRegistry));
								continue;
							}
							// Any other tag is copied into the unknown-field buffer; a false
							// return ends the loop.
							if (parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
								continue;
							}
						}
						done = 1;
					} catch (InvalidProtocolBufferException e) {
						// The partly parsed message travels with the exception.
						e.unfinishedMessage = this;
						throw e;
					} catch (IOException e) {
						// Plain I/O failures are rewrapped as protocol errors that keep the same
						// text and the partial message.
						InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
						wrapped.unfinishedMessage = this;
						throw wrapped;
					}
				} catch (Throwable e) {
					// On any failure the list is still frozen, unknown bytes captured and
					// extensions sealed before rethrowing, so the partial message is in the same
					// final shape as a complete one.
					if ((mutableBitField0_ & 8) == 8) {
						items_ = Collections.unmodifiableList(items_);
					}
					try {
						if (false) {
							throw (IOException) null;
						}
						unknownFieldsCodedOutput.flush();
					} catch (IOException flushError) {
					} finally {
						unknownFields = unknownFieldsOutput.toByteString();
					}
					makeExtensionsImmutable();
					throw e;
				}
			}
			// Normal end: freeze the list, collect unknown bytes and seal extensions.
			if ((mutableBitField0_ & 8) == 8) {
				items_ = Collections.unmodifiableList(items_);
			}
			try {
				if (false) {
					throw (IOException) null;
				}
				unknownFieldsCodedOutput.flush();
			} catch (IOException e) {
			} finally {
				unknownFields = unknownFieldsOutput.toByteString();
			}
			makeExtensionsImmutable();
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public final int getSerializedSize(){
		// Example: with only bit 1 set and two items, the size is the tagged, length-prefixed
		// video_ plus both tagged items plus extensions plus unknown bytes.
		int mSZ = this.memoizedSize;
		if ( mSZ != -1 ) { return mSZ; }

		int mySize = 0;

		if( (bitField0_ & 0x0001) == 0x0001 ) {
			mySize += CodedOutput.computeMessageSize( 1, video_ );
		}


		if( (bitField0_ & 0x0002) == 0x0002 ) {
			mySize += CodedOutput.computeMessageSize( 2, audio_ );
		}


		if( (bitField0_ & 0x0004) == 0x0004 ) {
			mySize += CodedOutput.computeMessageSize( 3, output_ );
		}


		// Items have no presence bit; every element counts, and an empty list adds zero.
		for( int i = 0; i < items_.size(); ++i ) {
			mySize += CodedOutput.computeMessageSize( 4, (Message) items_.get(i) );
		}

		mySize += extensionsSerializedSize();

		// Unknown bytes count at their raw length because writeTo emits them raw.
		return memoizedSize = mySize + unknownFields.size();
	}

	@Override
	public final MessageBuilder newBuilderForType(){
		return VideoSettingsBuilder.create();
	}

	@Override
	public final MessageBuilder toBuilder(){
		VideoSettingsBuilder builder = VideoSettingsBuilder.create();
		builder.mergeFrom(this);
		return builder;
	}

	@Override
	public final void writeTo( CodedOutput output ) {
		// Fills the cached sizes before writing; the returned value itself is not used here.
		getSerializedSize();

		ExtensionWriter extensionWriter = new ExtensionWriter( this );

		if( ((bitField0_ & 0x00000001) == 0x00000001) ) {
			output.writeMessage( 1, video_ );
		}


		if( ((bitField0_ & 0x00000002) == 0x00000002) ) {
			output.writeMessage( 2, audio_ );
		}


		if( ((bitField0_ & 0x00000004) == 0x00000004) ) {
			output.writeMessage( 3, output_ );
		}


		// Fields go out in number order 1 to 4, then extensions, then the raw unknown bytes.
		for( int i = 0; i < items_.size(); ++i ) {
			output.writeMessage( 4, (Message) items_.get(i) );
		}

		extensionWriter.writeUntil( 200, output );

		output.writeRawBytes( unknownFields );
	}

	@Override
	public final Message getDefaultInstanceForType(){
		return DEFAULT_INSTANCE;
	}

	@Override
	public final boolean isInitialized () {
		byte isInit = memoizedIsInitialized;
		if ( isInit == 1 ) { return true; }
		if ( isInit == 0 ) { return false; }

		// An unset optional field is skipped; only audio_, output_, the items and extensions are
		// checked, and video_ is not inspected.
		if( ((bitField0_ & 0x0002) == 0x0002) ) {
			if( !audio_.isInitialized() ) {
				memoizedIsInitialized = 0;
				return false;
			}
		}

		if( ((bitField0_ & 0x0004) == 0x0004) ) {
			if( !output_.isInitialized() ) {
				memoizedIsInitialized = 0;
				return false;
			}
		}

		// check each element
		for( int i = 0; i < items_.size(); ++i ) {
			if( !((RunRecord) items_.get(i)).isInitialized() ) {
				memoizedIsInitialized = 0;
				return false;
			}
		}

		// The first failing check caches 0, so later calls return false without checking again.
		if( extensionsAreInitialized() == false ) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
