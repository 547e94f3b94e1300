/*
 * Public short fields for three layouts: a single value, a list of up to eighteen entries (array0
 * to array17) with a count and current and default indexes, and a range with min, max, step,
 * current and default values. Nothing here checks which layout is filled or that nelems stays
 * within eighteen.
 */
package vic;

public class TWAIN_CAP_DATA
{
  public short conType;
  public short oneValue_val;
  public short enumType_array0;
  public short enumType_array1;
  public short enumType_array2;
  public short enumType_array3;
  public short enumType_array4;
  public short enumType_array5;
  public short enumType_array6;
  public short enumType_array7;
  public short enumType_array8;
  public short enumType_array9;
  public short enumType_array10;
  public short enumType_array11;
  public short enumType_array12;
  public short enumType_array13;
  public short enumType_array14;
  public short enumType_array15;
  public short enumType_array16;
  public short enumType_array17;
  public short enumType_nelems;
  public short enumType_currentIndex;
  public short enumType_defaultIndex;
  public short range_min;
  public short range_max;
  public short range_stepSize;
  public short range_currentVal;
  public short range_defaultVal;
}
