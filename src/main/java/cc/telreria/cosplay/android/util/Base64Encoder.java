/*
 * Encodes a byte array as standard Base64 text with '=' padding and returns it as ASCII bytes with
 * no line breaks; a reverse lookup table is filled once when the class loads.
 */
package cc.telreria.cosplay.android.util;

public class Base64Encoder {

  /**
   * The 64-symbol alphabet in index order: A-Z, a-z, 0-9, then '+' and '/'.
   */
  private final static byte[] encodeTable = {
  /* 0 */(byte) 'A',
  /* 1 */(byte) 'B',
  /* 2 */(byte) 'C',
  /* 3 */(byte) 'D',
  /* 4 */(byte) 'E',
  /* 5 */(byte) 'F',
  /* 6 */(byte) 'G',
  /* 7 */(byte) 'H',
    /* 8 */(byte) 'I',
    /* 9 */(byte) 'J',
    /* 10 */(byte) 'K',
    /* 11 */(byte) 'L',
    /* 12 */(byte) 'M',
    /* 13 */(byte) 'N',
    /* 14 */(byte) 'O',
    /* 15 */(byte) 'P',
    /* 16 */(byte) 'Q',
    /* 17 */(byte) 'R',
    /* 18 */(byte) 'S',
    /* 19 */(byte) 'T',
    /* 20 */(byte) 'U',
    /* 21 */(byte) 'V',
    /* 22 */(byte) 'W',
    /* 23 */(byte) 'X',
    /* 24 */(byte) 'Y',
    /* 25 */(byte) 'Z',
    /* 26 */(byte) 'a',
    /* 27 */(byte) 'b',
    /* 28 */(byte) 'c',
    /* 29 */(byte) 'd',
    /* 30 */(byte) 'e',
    /* 31 */(byte) 'f',
    /* 32 */(byte) 'g',
    /* 33 */(byte) 'h',
    /* 34 */(byte) 'i',
    /* 35 */(byte) 'j',
    /* 36 */(byte) 'k',
    /* 37 */(byte) 'l',
    /* 38 */(byte) 'm',
    /* 39 */(byte) 'n',
    /* 40 */(byte) 'o',
    /* 41 */(byte) 'p',
    /* 42 */(byte) 'q',
    /* 43 */(byte) 'r',
    /* 44 */(byte) 's',
    /* 45 */(byte) 't',
    /* 46 */(byte) 'u',
    /* 47 */(byte) 'v',
    /* 48 */(byte) 'w',
    /* 49 */(byte) 'x',
    /* 50 */(byte) 'y',
    /* 51 */(byte) 'z',
    /* 52 */(byte) '0',
    /* 53 */(byte) '1',
    /* 54 */(byte) '2',
    /* 55 */(byte) '3',
    /* 56 */(byte) '4',
    /* 57 */(byte) '5',
    /* 58 */(byte) '6',
    /* 59 */(byte) '7',
    /* 60 */(byte) '8',
    /* 61 */(byte) '9',
    /* 62 */(byte) '+',
    /* 63 */(byte) '/' };

  /**
   * Indexed by character code; the static block stores each alphabet symbol's index at that
   * symbol's slot and every other slot stays 0. 128 slots are enough because every symbol is
   * ASCII.
   */
  private final static byte[] decodeTable = new byte[128];

  static {
    for (int i = 0; i < encodeTable.length; i++) {
      decodeTable[encodeTable[i]] = (byte) i;
    }
  }

  /**
   * Returns null for null input and an empty array for empty input, since zero blocks give zero
   * output bytes.
   */
  public static byte[] encode(byte[] binaryData) {
    if (binaryData == null) {
      return null;
    }

    final int binaryBlock = 3;
    byte[] asciiBlock = new byte[4];
    int dataLength = binaryData.length;
    int fragmentLength = dataLength % binaryBlock;
    // blockCount rounds the length up to whole 3-byte groups and each group yields 4 output bytes:
    // 5 input bytes give fragmentLength 2, blockCount 2 and 8 output bytes.
    int blockCount = dataLength / binaryBlock + (fragmentLength == 0 ? 0 : 1);
    int asciiDataLength = blockCount * asciiBlock.length;
    byte[] asciiData = new byte[asciiDataLength];

    for (int i = 0, binaryOffset = 0, asciiOffset = 0; i < blockCount; i++) {
      int triplet;
      // Only the last block can be short; its missing bytes count as zero in the low bits of the
      // 24-bit triplet.
      if (i == blockCount - 1 && fragmentLength != 0) {
        if (fragmentLength == 1) {
          triplet = ((binaryData[binaryOffset++] & 0xff) << 8 << 8);
        }
        else {
          triplet = (((binaryData[binaryOffset++] & 0xff) << 8)
              | (binaryData[binaryOffset++] & 0xff)) << 8;
        }
      }
      else {
        // Each byte is masked with 0xff so a negative byte adds just 8 bits rather than a
        // sign-extended int; the first byte ends up in bits 16 to 23.
        triplet = (((binaryData[binaryOffset++] & 0xff) << 8) | (binaryData[binaryOffset++] & 0xff))
            << 8 | (binaryData[binaryOffset++] & 0xff);
      }

      // The four output symbols take bits 18-23, 12-17, 6-11 and 0-5 of the triplet.
      asciiData[asciiOffset++] = encodeTable[(triplet >> 18) & 0x3f];
      asciiData[asciiOffset++] = encodeTable[(triplet >> 12) & 0x3f];
      // One leftover byte pads both final symbols and two leftover bytes pad only the last: "M"
      // (0x4D) gives triplet 0x4D0000, indexes 19 and 16, and output "TQ==". Because i stays below
      // blockCount, i >= blockCount - 1 holds only for the last block.
      if (i >= blockCount - 1 && fragmentLength == 1) {
        asciiData[asciiOffset++] = (byte) '=';
      }
      else {
        asciiData[asciiOffset++] = encodeTable[(triplet >> 6) & 0x3f];
      }
      if (i >= blockCount - 1 && fragmentLength != 0) {
        asciiData[asciiOffset++] = (byte) '=';
      }
      else {
        asciiData[asciiOffset++] = encodeTable[(triplet) & 0x3f];
      }

    }

    return asciiData;
  }
}
