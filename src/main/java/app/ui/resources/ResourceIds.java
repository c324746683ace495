/*
 * Groups integer identifier tables into public arrays. Each array is followed by int constants
 * named after it that give the zero-based position of its entries. Array names are built from the
 * first two values the array holds, or from the one value for single-entry arrays, and each
 * constant adds _INDEX_ and the position it stores. In every array the values run in strictly
 * ascending order, and several values recur across arrays at different positions, so an index
 * constant only has meaning together with the array whose name prefix it shares. Apart from the
 * array elements, nothing here can change at run time.
 */
package app.ui.resources;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so callers reach the
 * tables through the class name. Each index field is a static final int set from a literal, which
 * Java treats as a compile-time constant and copies into the classes that read it. A changed value
 * here therefore reaches those classes only after they are recompiled. The arrays are final only
 * as references: their elements can still be written, and every reader would see the write.
 */
public final class ResourceIds {
  /**
   * Three entries in ascending order, although the name lists only the first two values. The third
   * entry, 2130969438, is reached by INDEX_2.
   */
  public static final int[] ATTRS_2130969436_2130969437 = {2130969436, 2130969437, 2130969438};

  /**
   * This is a plain position, so ATTRS_2130969436_2130969437[ATTRS_2130969436_2130969437_INDEX_0]
   * yields 2130969436, and the same constant used on another array would pick whatever that array
   * holds at position 0.
   */
  public static final int ATTRS_2130969436_2130969437_INDEX_0 = 0;

  public static final int ATTRS_2130969436_2130969437_INDEX_1 = 1;

  public static final int ATTRS_2130969436_2130969437_INDEX_2 = 2;

  /**
   * Twelve entries, so valid positions run from 0 to 11. The constants below cover each of them,
   * and INDEX_11 selects the largest value, 2130970148.
   */
  public static final int[] ATTRS_2130968647_2130968657 = {2130968647, 2130968657, 2130968658, 2130968660, 2130968661, 2130968662, 2130969289, 2130969290, 2130969542, 2130969611, 2130970147, 2130970148};

  public static final int ATTRS_2130968647_2130968657_INDEX_0 = 0;

  public static final int ATTRS_2130968647_2130968657_INDEX_1 = 1;

  public static final int ATTRS_2130968647_2130968657_INDEX_2 = 2;

  public static final int ATTRS_2130968647_2130968657_INDEX_3 = 3;

  public static final int ATTRS_2130968647_2130968657_INDEX_4 = 4;

  public static final int ATTRS_2130968647_2130968657_INDEX_5 = 5;

  public static final int ATTRS_2130968647_2130968657_INDEX_6 = 6;

  public static final int ATTRS_2130968647_2130968657_INDEX_7 = 7;

  public static final int ATTRS_2130968647_2130968657_INDEX_8 = 8;

  public static final int ATTRS_2130968647_2130968657_INDEX_9 = 9;

  public static final int ATTRS_2130968647_2130968657_INDEX_10 = 10;

  public static final int ATTRS_2130968647_2130968657_INDEX_11 = 11;

  /**
   * Two entries: INDEX_0 selects 16843072 and INDEX_1 selects 2130969328.
   */
  public static final int[] ATTRS_16843072_2130969328 = {16843072, 2130969328};

  public static final int ATTRS_16843072_2130969328_INDEX_0 = 0;

  public static final int ATTRS_16843072_2130969328_INDEX_1 = 1;

  /**
   * Twenty-two entries, at positions 0 to 21. The pair 2130969791, 2130969794 closes this array at
   * positions 20 and 21 and recurs in several later arrays at other positions, which is why the
   * constants are not interchangeable between arrays.
   */
  public static final int[] ATTRS_16843039_16843040 = {16843039, 16843040, 16843840, 2130968655, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968677, 2130968678, 2130968679, 2130969259, 2130969498, 2130969499, 2130969500, 2130969624, 2130969626, 2130969627, 2130969630, 2130969791, 2130969794};

  /**
   * Selects 16843039. The same value also opens ATTRS_16843039_2130968612 at position 0 and sits
   * at position 4 of ATTRS_16842804_16842901.
   */
  public static final int ATTRS_16843039_16843040_INDEX_0 = 0;

  public static final int ATTRS_16843039_16843040_INDEX_1 = 1;

  public static final int ATTRS_16843039_16843040_INDEX_2 = 2;

  public static final int ATTRS_16843039_16843040_INDEX_3 = 3;

  public static final int ATTRS_16843039_16843040_INDEX_4 = 4;

  public static final int ATTRS_16843039_16843040_INDEX_5 = 5;

  public static final int ATTRS_16843039_16843040_INDEX_6 = 6;

  public static final int ATTRS_16843039_16843040_INDEX_7 = 7;

  public static final int ATTRS_16843039_16843040_INDEX_8 = 8;

  public static final int ATTRS_16843039_16843040_INDEX_9 = 9;

  public static final int ATTRS_16843039_16843040_INDEX_10 = 10;

  public static final int ATTRS_16843039_16843040_INDEX_11 = 11;

  public static final int ATTRS_16843039_16843040_INDEX_12 = 12;

  public static final int ATTRS_16843039_16843040_INDEX_13 = 13;

  public static final int ATTRS_16843039_16843040_INDEX_14 = 14;

  public static final int ATTRS_16843039_16843040_INDEX_15 = 15;

  public static final int ATTRS_16843039_16843040_INDEX_16 = 16;

  public static final int ATTRS_16843039_16843040_INDEX_17 = 17;

  public static final int ATTRS_16843039_16843040_INDEX_18 = 18;

  public static final int ATTRS_16843039_16843040_INDEX_19 = 19;

  public static final int ATTRS_16843039_16843040_INDEX_20 = 20;

  /**
   * Forty-two entries, at positions 0 to 41. Because the values are kept ascending, adding a value
   * anywhere but the end shifts every later entry by one, and each later INDEX constant would need
   * raising to match. For example, inserting a value before 2130969791 would move it from position
   * 37 to 38.
   */
  public static final int[] ATTRS_16842804_16842901 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968793, 2130968794, 2130968798, 2130968799, 2130968801, 2130968802, 2130968803, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810, 2130968811, 2130968816, 2130968817, 2130968818, 2130968820, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130969136, 2130969275, 2130969293, 2130969297, 2130969727, 2130969791, 2130969794, 2130969801, 2130970012, 2130970027};

  public static final int ATTRS_16842804_16842901_INDEX_0 = 0;

  public static final int ATTRS_16842804_16842901_INDEX_1 = 1;

  public static final int ATTRS_16842804_16842901_INDEX_2 = 2;

  public static final int ATTRS_16842804_16842901_INDEX_3 = 3;

  public static final int ATTRS_16842804_16842901_INDEX_4 = 4;

  public static final int ATTRS_16842804_16842901_INDEX_5 = 5;

  public static final int ATTRS_16842804_16842901_INDEX_6 = 6;

  public static final int ATTRS_16842804_16842901_INDEX_7 = 7;

  public static final int ATTRS_16842804_16842901_INDEX_8 = 8;

  public static final int ATTRS_16842804_16842901_INDEX_9 = 9;

  public static final int ATTRS_16842804_16842901_INDEX_10 = 10;

  public static final int ATTRS_16842804_16842901_INDEX_11 = 11;

  public static final int ATTRS_16842804_16842901_INDEX_12 = 12;

  public static final int ATTRS_16842804_16842901_INDEX_13 = 13;

  public static final int ATTRS_16842804_16842901_INDEX_14 = 14;

  public static final int ATTRS_16842804_16842901_INDEX_15 = 15;

  public static final int ATTRS_16842804_16842901_INDEX_16 = 16;

  public static final int ATTRS_16842804_16842901_INDEX_17 = 17;

  public static final int ATTRS_16842804_16842901_INDEX_18 = 18;

  public static final int ATTRS_16842804_16842901_INDEX_19 = 19;

  public static final int ATTRS_16842804_16842901_INDEX_20 = 20;

  public static final int ATTRS_16842804_16842901_INDEX_21 = 21;

  public static final int ATTRS_16842804_16842901_INDEX_22 = 22;

  public static final int ATTRS_16842804_16842901_INDEX_23 = 23;

  public static final int ATTRS_16842804_16842901_INDEX_24 = 24;

  public static final int ATTRS_16842804_16842901_INDEX_25 = 25;

  public static final int ATTRS_16842804_16842901_INDEX_26 = 26;

  public static final int ATTRS_16842804_16842901_INDEX_27 = 27;

  public static final int ATTRS_16842804_16842901_INDEX_28 = 28;

  public static final int ATTRS_16842804_16842901_INDEX_29 = 29;

  public static final int ATTRS_16842804_16842901_INDEX_30 = 30;

  public static final int ATTRS_16842804_16842901_INDEX_31 = 31;

  public static final int ATTRS_16842804_16842901_INDEX_32 = 32;

  public static final int ATTRS_16842804_16842901_INDEX_33 = 33;

  public static final int ATTRS_16842804_16842901_INDEX_34 = 34;

  public static final int ATTRS_16842804_16842901_INDEX_35 = 35;

  public static final int ATTRS_16842804_16842901_INDEX_36 = 36;

  public static final int ATTRS_16842804_16842901_INDEX_37 = 37;

  /**
   * Selects 2130969801, the entry that follows the 2130969791, 2130969794 pair at positions 37 and
   * 38.
   */
  public static final int ATTRS_16842804_16842901_INDEX_39 = 39;

  public static final int ATTRS_16842804_16842901_INDEX_40 = 40;

  public static final int ATTRS_16842804_16842901_INDEX_41 = 41;

  /**
   * Seven entries. 2130969788 at position 4 and 2130969814 at position 6 also appear in
   * ATTRS_2130968791_2130969788, where they sit at positions 1 and 2.
   */
  public static final int[] ATTRS_2130968792_2130968812 = {2130968792, 2130968812, 2130968813, 2130968814, 2130969788, 2130969813, 2130969814};

  public static final int ATTRS_2130968792_2130968812_INDEX_0 = 0;

  public static final int ATTRS_2130968792_2130968812_INDEX_1 = 1;

  public static final int ATTRS_2130968792_2130968812_INDEX_2 = 2;

  public static final int ATTRS_2130968792_2130968812_INDEX_3 = 3;

  public static final int ATTRS_2130968792_2130968812_INDEX_4 = 4;

  public static final int ATTRS_2130968792_2130968812_INDEX_5 = 5;

  public static final int ATTRS_2130968792_2130968812_INDEX_6 = 6;

  /**
   * Two entries: INDEX_0 selects 2130968858 and INDEX_1 selects 2130968861.
   */
  public static final int[] ATTRS_2130968858_2130968861 = {2130968858, 2130968861};

  public static final int ATTRS_2130968858_2130968861_INDEX_0 = 0;

  public static final int ATTRS_2130968858_2130968861_INDEX_1 = 1;

  /**
   * Three entries. 2130969529 at position 1 is also the only entry of the single-element array
   * ATTRS_2130969529.
   */
  public static final int[] ATTRS_2130968859_2130969529 = {2130968859, 2130969529, 2130969789};

  public static final int ATTRS_2130968859_2130969529_INDEX_0 = 0;

  public static final int ATTRS_2130968859_2130969529_INDEX_1 = 1;

  public static final int ATTRS_2130968859_2130969529_INDEX_2 = 2;

  /**
   * Two entries. Its first value, 2130968669, is also the only entry of the single-element array
   * that follows, where it sits at the same position, 0.
   */
  public static final int[] ATTRS_2130968669_2130968670 = {2130968669, 2130968670};

  public static final int ATTRS_2130968669_2130968670_INDEX_0 = 0;

  public static final int ATTRS_2130968669_2130968670_INDEX_1 = 1;

  /**
   * Single-entry array, so its only valid index is 0, and reading any other position throws
   * ArrayIndexOutOfBoundsException.
   */
  public static final int[] ATTRS_2130968669 = {2130968669};

  public static final int ATTRS_2130968669_INDEX_0 = 0;

  /**
   * Two entries: INDEX_0 selects 2130969345 and INDEX_1 selects 2130969444.
   */
  public static final int[] ATTRS_2130969345_2130969444 = {2130969345, 2130969444};

  public static final int ATTRS_2130969345_2130969444_INDEX_0 = 0;

  public static final int ATTRS_2130969345_2130969444_INDEX_1 = 1;

  /**
   * Three entries: INDEX_0 through INDEX_2 select 16843017, 16843264 and 2130969256.
   */
  public static final int[] ATTRS_16843017_16843264 = {16843017, 16843264, 2130969256};

  public static final int ATTRS_16843017_16843264_INDEX_0 = 0;

  public static final int ATTRS_16843017_16843264_INDEX_1 = 1;

  public static final int ATTRS_16843017_16843264_INDEX_2 = 2;

  /**
   * Three entries: INDEX_0 through INDEX_2 select 16843296, 2130969810 and 2130969811.
   */
  public static final int[] ATTRS_16843296_2130969810 = {16843296, 2130969810, 2130969811};

  public static final int ATTRS_16843296_2130969810_INDEX_0 = 0;

  public static final int ATTRS_16843296_2130969810_INDEX_1 = 1;

  public static final int ATTRS_16843296_2130969810_INDEX_2 = 2;

  /**
   * Twenty-one entries, at positions 0 to 20. The run 16843191 to 16843194 sits at positions 1 to
   * 4 here but opens ATTRS_16843191_16843192 at positions 0 to 3. So 16843191 needs INDEX_1 in
   * this array and INDEX_0 in that one.
   */
  public static final int[] ATTRS_16842964_16843191 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968655, 2130968656, 2130968967, 2130969122, 2130969292, 2130969294, 2130969295, 2130969296, 2130969298, 2130969299, 2130969727, 2130969791, 2130969794, 2130969901, 2130969902};

  public static final int ATTRS_16842964_16843191_INDEX_0 = 0;

  public static final int ATTRS_16842964_16843191_INDEX_1 = 1;

  public static final int ATTRS_16842964_16843191_INDEX_2 = 2;

  public static final int ATTRS_16842964_16843191_INDEX_3 = 3;

  public static final int ATTRS_16842964_16843191_INDEX_4 = 4;

  public static final int ATTRS_16842964_16843191_INDEX_5 = 5;

  public static final int ATTRS_16842964_16843191_INDEX_6 = 6;

  public static final int ATTRS_16842964_16843191_INDEX_7 = 7;

  public static final int ATTRS_16842964_16843191_INDEX_8 = 8;

  public static final int ATTRS_16842964_16843191_INDEX_9 = 9;

  public static final int ATTRS_16842964_16843191_INDEX_10 = 10;

  public static final int ATTRS_16842964_16843191_INDEX_11 = 11;

  public static final int ATTRS_16842964_16843191_INDEX_12 = 12;

  public static final int ATTRS_16842964_16843191_INDEX_13 = 13;

  public static final int ATTRS_16842964_16843191_INDEX_14 = 14;

  public static final int ATTRS_16842964_16843191_INDEX_15 = 15;

  public static final int ATTRS_16842964_16843191_INDEX_16 = 16;

  /**
   * Selects 2130969901, and INDEX_20 after it selects 2130969902. The same two values sit at
   * positions 9 and 10 of ATTRS_2130968950_2130968951.
   */
  public static final int ATTRS_16842964_16843191_INDEX_19 = 19;

  public static final int ATTRS_16842964_16843191_INDEX_20 = 20;

  /**
   * Three entries: 2130968791, then 2130969788 and 2130969814, the last two shared with
   * ATTRS_2130968792_2130968812.
   */
  public static final int[] ATTRS_2130968791_2130969788 = {2130968791, 2130969788, 2130969814};

  public static final int ATTRS_2130968791_2130969788_INDEX_0 = 0;

  public static final int ATTRS_2130968791_2130969788_INDEX_1 = 1;

  public static final int ATTRS_2130968791_2130969788_INDEX_2 = 2;

  /**
   * Ten entries, at positions 0 to 9. Position 0 holds 16843277, and INDEX_1 through INDEX_4
   * select the consecutive run 2130969009 to 2130969012.
   */
  public static final int[] ATTRS_16843277_2130969009 = {16843277, 2130969009, 2130969010, 2130969011, 2130969012, 2130969610, 2130969680, 2130970173, 2130970174, 2130970175};

  public static final int ATTRS_16843277_2130969009_INDEX_1 = 1;

  public static final int ATTRS_16843277_2130969009_INDEX_2 = 2;

  public static final int ATTRS_16843277_2130969009_INDEX_3 = 3;

  public static final int ATTRS_16843277_2130969009_INDEX_4 = 4;

  public static final int ATTRS_16843277_2130969009_INDEX_6 = 6;

  public static final int ATTRS_16843277_2130969009_INDEX_7 = 7;

  public static final int ATTRS_16843277_2130969009_INDEX_8 = 8;

  public static final int ATTRS_16843277_2130969009_INDEX_9 = 9;

  /**
   * Ten entries, at positions 0 to 9. Its last value, 2130969351 at position 9, is also at
   * position 11 of ATTRS_2130968655_2130969122.
   */
  public static final int[] ATTRS_16843191_16843192 = {16843191, 16843192, 16843193, 16843194, 2130969326, 2130969338, 2130969339, 2130969346, 2130969347, 2130969351};

  public static final int ATTRS_16843191_16843192_INDEX_0 = 0;

  public static final int ATTRS_16843191_16843192_INDEX_1 = 1;

  public static final int ATTRS_16843191_16843192_INDEX_2 = 2;

  public static final int ATTRS_16843191_16843192_INDEX_3 = 3;

  public static final int ATTRS_16843191_16843192_INDEX_4 = 4;

  public static final int ATTRS_16843191_16843192_INDEX_5 = 5;

  public static final int ATTRS_16843191_16843192_INDEX_6 = 6;

  public static final int ATTRS_16843191_16843192_INDEX_7 = 7;

  public static final int ATTRS_16843191_16843192_INDEX_8 = 8;

  public static final int ATTRS_16843191_16843192_INDEX_9 = 9;

  /**
   * Three entries. It starts with 2130968722 and ends with 2130970141, the same two values as the
   * two-entry array after it, so 2130970141 is at position 2 here and at position 1 there.
   */
  public static final int[] ATTRS_2130968722_2130968785 = {2130968722, 2130968785, 2130970141};

  public static final int ATTRS_2130968722_2130968785_INDEX_0 = 0;

  public static final int ATTRS_2130968722_2130968785_INDEX_1 = 1;

  public static final int ATTRS_2130968722_2130968785_INDEX_2 = 2;

  /**
   * Two entries: INDEX_0 selects 2130968722 and INDEX_1 selects 2130970141.
   */
  public static final int[] ATTRS_2130968722_2130970141 = {2130968722, 2130970141};

  public static final int ATTRS_2130968722_2130970141_INDEX_0 = 0;

  public static final int ATTRS_2130968722_2130970141_INDEX_1 = 1;

  /**
   * Two entries, holding the pair 2130969791, 2130969794 at positions 0 and 1. The same pair sits
   * at 20 and 21 in ATTRS_16843039_16843040, 37 and 38 in ATTRS_16842804_16842901, 17 and 18 in
   * ATTRS_16842964_16843191, 7 and 8 in ATTRS_2130968950_2130968951, and 57 and 58 in
   * ATTRS_16842766_16842906.
   */
  public static final int[] ATTRS_2130969791_2130969794 = {2130969791, 2130969794};

  public static final int ATTRS_2130969791_2130969794_INDEX_0 = 0;

  public static final int ATTRS_2130969791_2130969794_INDEX_1 = 1;

  /**
   * Three entries. 16844159 and 2130969443 at positions 1 and 2 match the tail of the next array,
   * which differs only in its first value.
   */
  public static final int[] ATTRS_16843958_16844159 = {16843958, 16844159, 2130969443};

  public static final int ATTRS_16843958_16844159_INDEX_0 = 0;

  public static final int ATTRS_16843958_16844159_INDEX_1 = 1;

  public static final int ATTRS_16843958_16844159_INDEX_2 = 2;

  /**
   * Three entries. INDEX_0 selects 16842804, and INDEX_1 and INDEX_2 select the same values as the
   * matching constants of ATTRS_16843958_16844159.
   */
  public static final int[] ATTRS_16842804_16844159 = {16842804, 16844159, 2130969443};

  public static final int ATTRS_16842804_16844159_INDEX_0 = 0;

  public static final int ATTRS_16842804_16844159_INDEX_1 = 1;

  public static final int ATTRS_16842804_16844159_INDEX_2 = 2;

  /**
   * Five entries, at positions 0 to 4. INDEX_4 selects 2130970053.
   */
  public static final int[] ATTRS_2130969478_2130969480 = {2130969478, 2130969480, 2130969602, 2130969912, 2130970053};

  public static final int ATTRS_2130969478_2130969480_INDEX_0 = 0;

  public static final int ATTRS_2130969478_2130969480_INDEX_1 = 1;

  public static final int ATTRS_2130969478_2130969480_INDEX_2 = 2;

  public static final int ATTRS_2130969478_2130969480_INDEX_3 = 3;

  public static final int ATTRS_2130969478_2130969480_INDEX_4 = 4;

  /**
   * Five entries. 2130969791 is the last one, at position 4, and unlike most arrays holding it,
   * this one does not also hold 2130969794.
   */
  public static final int[] ATTRS_16843093_16843097 = {16843093, 16843097, 16843173, 2130969497, 2130969791};

  public static final int ATTRS_16843093_16843097_INDEX_0 = 0;

  public static final int ATTRS_16843093_16843097_INDEX_1 = 1;

  public static final int ATTRS_16843093_16843097_INDEX_2 = 2;

  public static final int ATTRS_16843093_16843097_INDEX_3 = 3;

  public static final int ATTRS_16843093_16843097_INDEX_4 = 4;

  /**
   * Fourteen entries, at positions 0 to 13. 2130969122 at position 1 is also found at position 9
   * of ATTRS_16842964_16843191 and at position 6 of ATTRS_16843039_2130968612.
   */
  public static final int[] ATTRS_2130968655_2130969122 = {2130968655, 2130969122, 2130969324, 2130969325, 2130969330, 2130969331, 2130969335, 2130969336, 2130969337, 2130969349, 2130969350, 2130969351, 2130969360, 2130969553};

  public static final int ATTRS_2130968655_2130969122_INDEX_0 = 0;

  public static final int ATTRS_2130968655_2130969122_INDEX_1 = 1;

  public static final int ATTRS_2130968655_2130969122_INDEX_2 = 2;

  public static final int ATTRS_2130968655_2130969122_INDEX_3 = 3;

  public static final int ATTRS_2130968655_2130969122_INDEX_4 = 4;

  public static final int ATTRS_2130968655_2130969122_INDEX_5 = 5;

  public static final int ATTRS_2130968655_2130969122_INDEX_6 = 6;

  public static final int ATTRS_2130968655_2130969122_INDEX_7 = 7;

  public static final int ATTRS_2130968655_2130969122_INDEX_8 = 8;

  public static final int ATTRS_2130968655_2130969122_INDEX_9 = 9;

  public static final int ATTRS_2130968655_2130969122_INDEX_10 = 10;

  public static final int ATTRS_2130968655_2130969122_INDEX_11 = 11;

  public static final int ATTRS_2130968655_2130969122_INDEX_12 = 12;

  public static final int ATTRS_2130968655_2130969122_INDEX_13 = 13;

  /**
   * Single-entry array, so the only valid index is 0, which selects 2130969529.
   */
  public static final int[] ATTRS_2130969529 = {2130969529};

  public static final int ATTRS_2130969529_INDEX_0 = 0;

  /**
   * Single-entry array, so the only valid index is 0, which selects 2130968676.
   */
  public static final int[] ATTRS_2130968676 = {2130968676};

  public static final int ATTRS_2130968676_INDEX_0 = 0;

  /**
   * Ten entries. The values run from 2130968962 to 2130968972 but skip 2130968967, so INDEX_4
   * selects 2130968966 and INDEX_5 selects 2130968968.
   */
  public static final int[] ATTRS_2130968962_2130968963 = {2130968962, 2130968963, 2130968964, 2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972};

  public static final int ATTRS_2130968962_2130968963_INDEX_0 = 0;

  public static final int ATTRS_2130968962_2130968963_INDEX_1 = 1;

  public static final int ATTRS_2130968962_2130968963_INDEX_2 = 2;

  public static final int ATTRS_2130968962_2130968963_INDEX_3 = 3;

  public static final int ATTRS_2130968962_2130968963_INDEX_4 = 4;

  public static final int ATTRS_2130968962_2130968963_INDEX_5 = 5;

  public static final int ATTRS_2130968962_2130968963_INDEX_6 = 6;

  public static final int ATTRS_2130968962_2130968963_INDEX_7 = 7;

  public static final int ATTRS_2130968962_2130968963_INDEX_8 = 8;

  public static final int ATTRS_2130968962_2130968963_INDEX_9 = 9;

  /**
   * Eleven entries. The consecutive values 2130968950 to 2130968956 fill positions 0 to 6, and the
   * shared values 2130969791, 2130969794, 2130969901 and 2130969902 fill positions 7 to 10.
   */
  public static final int[] ATTRS_2130968950_2130968951 = {2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969791, 2130969794, 2130969901, 2130969902};

  public static final int ATTRS_2130968950_2130968951_INDEX_0 = 0;

  public static final int ATTRS_2130968950_2130968951_INDEX_1 = 1;

  public static final int ATTRS_2130968950_2130968951_INDEX_2 = 2;

  public static final int ATTRS_2130968950_2130968951_INDEX_3 = 3;

  public static final int ATTRS_2130968950_2130968951_INDEX_4 = 4;

  public static final int ATTRS_2130968950_2130968951_INDEX_5 = 5;

  public static final int ATTRS_2130968950_2130968951_INDEX_6 = 6;

  public static final int ATTRS_2130968950_2130968951_INDEX_9 = 9;

  public static final int ATTRS_2130968950_2130968951_INDEX_10 = 10;

  /**
   * Eight entries. The brackets after the name are Java's older array-declarator syntax and give
   * the same int[] type as the other arrays.
   */
  public static final int ATTRS_16843039_2130968612[] = {16843039, 2130968612, 2130968629, 2130968652, 2130968655, 2130968656, 2130969122, 2130969539};

  public static final int ATTRS_16843039_2130968612_INDEX_0 = 0;

  public static final int ATTRS_16843039_2130968612_INDEX_1 = 1;

  public static final int ATTRS_16843039_2130968612_INDEX_2 = 2;

  public static final int ATTRS_16843039_2130968612_INDEX_3 = 3;

  public static final int ATTRS_16843039_2130968612_INDEX_4 = 4;

  public static final int ATTRS_16843039_2130968612_INDEX_5 = 5;

  public static final int ATTRS_16843039_2130968612_INDEX_6 = 6;

  public static final int ATTRS_16843039_2130968612_INDEX_7 = 7;

  /**
   * Twenty-six entries. The values 2130969933 through 2130969954 are consecutive at positions 0 to
   * 21, then 2130969955 and 2130969957 are absent. So INDEX_22 selects 2130969956 and INDEX_25
   * selects 2130969960.
   */
  public static final int[] ATTRS_2130969933_2130969934 = {2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969956, 2130969958, 2130969959, 2130969960};

  public static final int ATTRS_2130969933_2130969934_INDEX_0 = 0;

  public static final int ATTRS_2130969933_2130969934_INDEX_1 = 1;

  public static final int ATTRS_2130969933_2130969934_INDEX_2 = 2;

  public static final int ATTRS_2130969933_2130969934_INDEX_3 = 3;

  public static final int ATTRS_2130969933_2130969934_INDEX_4 = 4;

  public static final int ATTRS_2130969933_2130969934_INDEX_5 = 5;

  public static final int ATTRS_2130969933_2130969934_INDEX_6 = 6;

  public static final int ATTRS_2130969933_2130969934_INDEX_7 = 7;

  public static final int ATTRS_2130969933_2130969934_INDEX_8 = 8;

  public static final int ATTRS_2130969933_2130969934_INDEX_9 = 9;

  public static final int ATTRS_2130969933_2130969934_INDEX_10 = 10;

  public static final int ATTRS_2130969933_2130969934_INDEX_11 = 11;

  public static final int ATTRS_2130969933_2130969934_INDEX_12 = 12;

  public static final int ATTRS_2130969933_2130969934_INDEX_13 = 13;

  public static final int ATTRS_2130969933_2130969934_INDEX_14 = 14;

  public static final int ATTRS_2130969933_2130969934_INDEX_15 = 15;

  public static final int ATTRS_2130969933_2130969934_INDEX_16 = 16;

  public static final int ATTRS_2130969933_2130969934_INDEX_17 = 17;

  public static final int ATTRS_2130969933_2130969934_INDEX_18 = 18;

  public static final int ATTRS_2130969933_2130969934_INDEX_19 = 19;

  public static final int ATTRS_2130969933_2130969934_INDEX_20 = 20;

  public static final int ATTRS_2130969933_2130969934_INDEX_21 = 21;

  public static final int ATTRS_2130969933_2130969934_INDEX_22 = 22;

  public static final int ATTRS_2130969933_2130969934_INDEX_23 = 23;

  public static final int ATTRS_2130969933_2130969934_INDEX_24 = 24;

  public static final int ATTRS_2130969933_2130969934_INDEX_25 = 25;

  /**
   * Twenty-two entries, at positions 0 to 21. The opening values 16842901 to 16842907 are
   * consecutive at positions 0 to 6, so INDEX_5 selects 16842906.
   */
  public static final int[] ATTRS_16842901_16842902 = {16842901, 16842902, 16842903, 16842904, 16842905, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843660, 16843692, 16843869, 16843958, 16843959, 16844165, 2130969244, 2130969253, 2130969966, 2130970022, 2130970128};

  public static final int ATTRS_16842901_16842902_INDEX_0 = 0;

  public static final int ATTRS_16842901_16842902_INDEX_1 = 1;

  public static final int ATTRS_16842901_16842902_INDEX_2 = 2;

  public static final int ATTRS_16842901_16842902_INDEX_3 = 3;

  public static final int ATTRS_16842901_16842902_INDEX_5 = 5;

  public static final int ATTRS_16842901_16842902_INDEX_6 = 6;

  public static final int ATTRS_16842901_16842902_INDEX_7 = 7;

  public static final int ATTRS_16842901_16842902_INDEX_8 = 8;

  public static final int ATTRS_16842901_16842902_INDEX_9 = 9;

  public static final int ATTRS_16842901_16842902_INDEX_10 = 10;

  /**
   * Selects 16843692, the value at position 12.
   */
  public static final int ATTRS_16842901_16842902_INDEX_12 = 12;

  public static final int ATTRS_16842901_16842902_INDEX_17 = 17;

  public static final int ATTRS_16842901_16842902_INDEX_19 = 19;

  /**
   * Single-entry array, so the only valid index is 0, which selects 2130970017.
   */
  public static final int[] ATTRS_2130970017 = {2130970017};

  public static final int ATTRS_2130970017_INDEX_0 = 0;

  /**
   * Sixty-seven entries, at positions 0 to 66, the longest table here. Its literal wraps onto a
   * second line but is a single initializer, with 2130969918 as the last entry at position 66.
   */
  public static final int[] ATTRS_16842766_16842906 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969175, 2130969270, 2130969271, 2130969272, 2130969273, 2130969282, 2130969283, 2130969285, 2130969286, 2130969634, 2130969635, 2130969636, 2130969637, 2130969638, 2130969647, 2130969648, 2130969649, 2130969659, 2130969660, 2130969661, 2130969791, 2130969794, 2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969916, 2130969917,
          2130969918};

  public static final int ATTRS_16842766_16842906_INDEX_0 = 0;

  public static final int ATTRS_16842766_16842906_INDEX_1 = 1;

  public static final int ATTRS_16842766_16842906_INDEX_2 = 2;

  public static final int ATTRS_16842766_16842906_INDEX_3 = 3;

  public static final int ATTRS_16842766_16842906_INDEX_4 = 4;

  public static final int ATTRS_16842766_16842906_INDEX_5 = 5;

  public static final int ATTRS_16842766_16842906_INDEX_6 = 6;

  public static final int ATTRS_16842766_16842906_INDEX_7 = 7;

  public static final int ATTRS_16842766_16842906_INDEX_8 = 8;

  public static final int ATTRS_16842766_16842906_INDEX_9 = 9;

  public static final int ATTRS_16842766_16842906_INDEX_10 = 10;

  public static final int ATTRS_16842766_16842906_INDEX_11 = 11;

  public static final int ATTRS_16842766_16842906_INDEX_12 = 12;

  public static final int ATTRS_16842766_16842906_INDEX_13 = 13;

  public static final int ATTRS_16842766_16842906_INDEX_14 = 14;

  public static final int ATTRS_16842766_16842906_INDEX_15 = 15;

  public static final int ATTRS_16842766_16842906_INDEX_16 = 16;

  public static final int ATTRS_16842766_16842906_INDEX_17 = 17;

  public static final int ATTRS_16842766_16842906_INDEX_18 = 18;

  public static final int ATTRS_16842766_16842906_INDEX_19 = 19;

  public static final int ATTRS_16842766_16842906_INDEX_20 = 20;

  public static final int ATTRS_16842766_16842906_INDEX_21 = 21;

  public static final int ATTRS_16842766_16842906_INDEX_22 = 22;

  public static final int ATTRS_16842766_16842906_INDEX_23 = 23;

  public static final int ATTRS_16842766_16842906_INDEX_24 = 24;

  public static final int ATTRS_16842766_16842906_INDEX_25 = 25;

  public static final int ATTRS_16842766_16842906_INDEX_26 = 26;

  public static final int ATTRS_16842766_16842906_INDEX_27 = 27;

  public static final int ATTRS_16842766_16842906_INDEX_28 = 28;

  public static final int ATTRS_16842766_16842906_INDEX_29 = 29;

  public static final int ATTRS_16842766_16842906_INDEX_30 = 30;

  public static final int ATTRS_16842766_16842906_INDEX_31 = 31;

  public static final int ATTRS_16842766_16842906_INDEX_32 = 32;

  public static final int ATTRS_16842766_16842906_INDEX_33 = 33;

  public static final int ATTRS_16842766_16842906_INDEX_34 = 34;

  public static final int ATTRS_16842766_16842906_INDEX_35 = 35;

  public static final int ATTRS_16842766_16842906_INDEX_36 = 36;

  public static final int ATTRS_16842766_16842906_INDEX_37 = 37;

  public static final int ATTRS_16842766_16842906_INDEX_38 = 38;

  public static final int ATTRS_16842766_16842906_INDEX_39 = 39;

  public static final int ATTRS_16842766_16842906_INDEX_40 = 40;

  public static final int ATTRS_16842766_16842906_INDEX_41 = 41;

  public static final int ATTRS_16842766_16842906_INDEX_42 = 42;

  public static final int ATTRS_16842766_16842906_INDEX_43 = 43;

  public static final int ATTRS_16842766_16842906_INDEX_44 = 44;

  public static final int ATTRS_16842766_16842906_INDEX_45 = 45;

  public static final int ATTRS_16842766_16842906_INDEX_46 = 46;

  public static final int ATTRS_16842766_16842906_INDEX_47 = 47;

  public static final int ATTRS_16842766_16842906_INDEX_48 = 48;

  public static final int ATTRS_16842766_16842906_INDEX_49 = 49;

  public static final int ATTRS_16842766_16842906_INDEX_50 = 50;

  public static final int ATTRS_16842766_16842906_INDEX_51 = 51;

  public static final int ATTRS_16842766_16842906_INDEX_52 = 52;

  public static final int ATTRS_16842766_16842906_INDEX_53 = 53;

  public static final int ATTRS_16842766_16842906_INDEX_54 = 54;

  public static final int ATTRS_16842766_16842906_INDEX_55 = 55;

  public static final int ATTRS_16842766_16842906_INDEX_56 = 56;

  /**
   * Selects 2130969887, which starts the consecutive run 2130969887 to 2130969891 at positions 59
   * to 63.
   */
  public static final int ATTRS_16842766_16842906_INDEX_59 = 59;

  public static final int ATTRS_16842766_16842906_INDEX_60 = 60;

  public static final int ATTRS_16842766_16842906_INDEX_61 = 61;

  public static final int ATTRS_16842766_16842906_INDEX_62 = 62;

  public static final int ATTRS_16842766_16842906_INDEX_63 = 63;

  public static final int ATTRS_16842766_16842906_INDEX_64 = 64;

  public static final int ATTRS_16842766_16842906_INDEX_65 = 65;

  public static final int ATTRS_16842766_16842906_INDEX_66 = 66;

  /**
   * Three entries. INDEX_0 selects 16842804, the same value that opens ATTRS_16842804_16842901 and
   * ATTRS_16842804_16844159 at position 0.
   */
  public static final int[] ATTRS_16842804_2130969134 = {16842804, 2130969134, 2130969135};

  public static final int ATTRS_16842804_2130969134_INDEX_0 = 0;

  public static final int ATTRS_16842804_2130969134_INDEX_1 = 1;

  public static final int ATTRS_16842804_2130969134_INDEX_2 = 2;
}
