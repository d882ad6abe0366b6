package app.sync5;

//The result codes
public final class ResultCodes {

  // The first result code
  public static final int codeOne = 101;

  // The second result code
  public static final int codeTwo = 102;

  // The third result code
  public static final int codeThree = 103;
}
