/*
 * Reads beacon fields from a raw BLE scan record at fixed offsets from byte 5. parse returns null
 * unless the four bytes there equal IBEACON_PREFIX, then reads a UUID, two unsigned 16-bit numbers
 * and a signed tx power.
 */
package com.norlavik.radio;

import com.google.common.primitives.Longs;
import com.google.common.primitives.Shorts;

import java.util.Arrays;
import java.util.UUID;

public class IBeaconParser {
	private static final int OFFSET = 5;
	private static final byte[] IBEACON_PREFIX = { 0x4C, 0x00, 0x02, 0x15 };

	static class IBeaconData {
		String uuid;
		int major;
		int minor;
		int txPower;
	}

	public static IBeaconData parse(byte[] scanRecord) {
		if (!Arrays.equals(
				Arrays.copyOfRange(scanRecord, OFFSET, OFFSET + IBEACON_PREFIX.length),
				IBEACON_PREFIX)) {
			return null;
		}
		IBeaconData data = new IBeaconData();
		long uuidMostSignificant = Longs.fromByteArray(Arrays.copyOfRange(scanRecord, OFFSET + 4, OFFSET + 12));
		long uuidLeastSignificant = Longs.fromByteArray(Arrays.copyOfRange(scanRecord, OFFSET + 12, OFFSET + 20));
		data.uuid = new UUID(uuidMostSignificant, uuidLeastSignificant).toString();
		int major = Shorts.fromByteArray(Arrays.copyOfRange(scanRecord, OFFSET + 20, OFFSET + 22));
		// Shorts are signed: bytes 0xFF 0xFE give -2, plus 65536 yields 65534.
		data.major = major < 0 ? major+(1<<16) : major;
		int minor = Shorts.fromByteArray(Arrays.copyOfRange(scanRecord, OFFSET + 22, OFFSET + 24));
		data.minor = minor < 0 ? minor+(1<<16) : minor;
		// A matched record needs at least 30 bytes, otherwise this index throws.
		data.txPower = scanRecord[OFFSET + 24];
		return data;
	}
}
