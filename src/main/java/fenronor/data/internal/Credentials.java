/*
 * Holds a user and secret pair with a fixed iteration count, and provides a static routine that
 * turns an encoded string back into plain characters. Characters are decoded two at a time by
 * their row and column on a square lookup table of rowLength columns. An odd trailing character is
 * only shifted back by the seed.
 */
package fenronor.data.internal;

public final class Credentials {

   final String user;
   final String secret;
   /**
    * Fixed at 90000 by the constructor, while the other two fields take the constructor arguments
    * unchanged.
    */
   private final int iterations;
   
   public Credentials(String user, String secret) {
      this.iterations = 90000;
      this.secret = secret;
      this.user = user;
   }

   private static char[] alphanumeric = {};
   private static char rowLength = 4;

   /**
    * The length argument is the output length, and encoded must hold at least that many chars. For
    * example, with length 5 the char at index 4 is shifted, and then the pairs 0-1 and 2-3 go
    * through the table.
    */
   static String decode(String encoded, int length, byte seed) {
      char[] encodedChars = encoded.toCharArray();
      char[] alphanumeric = Credentials.alphanumeric;
      char rowLength = Credentials.rowLength;
      char[] dest = new char[length];
      // A trailing odd char is only shifted back by the seed.
      if (length % 2 != 0) {
         length--;
         dest[length] = (char) (encodedChars[length] - seed);
      }
      if (length > 1) {
         // Chars are decoded in pairs on a square table of rowLength columns.
         for (int i = 0; i < length; i += 2) {
            char a = encodedChars[i];
            char b = encodedChars[i + 1];
            if (a == b) {
               dest[i] = (char) (a - seed);
               dest[i + 1] = (char) (b - seed);
            } else {
               // A char value splits into row = value / rowLength and col = value % rowLength;
               // with rowLength 4, char 13 gives row 3, column 1.
               int rowA = a / rowLength;
               int colA = a % rowLength;
               int rowB = b / rowLength;
               int colB = b % rowLength;
               if (colA == colB) {
                  // In the same column, both chars move up one row and wrap around. Adding
                  // rowLength - 1 instead of subtracting 1 keeps the operand of % non-negative, so
                  // row 0 becomes rowLength - 1.
                  rowA = (rowA + rowLength - 1) % rowLength;
                  rowB = (rowB + rowLength - 1) % rowLength;
                  dest[i] = alphanumeric[rowA * rowLength + colA];
                  dest[i + 1] = alphanumeric[rowB * rowLength + colB];
               } else if (rowA == rowB) {
                  colA = (colA + rowLength - 1) % rowLength;
                  colB = (colB + rowLength - 1) % rowLength;
                  dest[i] = alphanumeric[colA + rowA * rowLength];
                  dest[i + 1] = alphanumeric[colB + rowB * rowLength];
               } else {
                  // When the row and column both differ, each char takes the other's column, which
                  // swaps the corners of their rectangle.
                  dest[i] = alphanumeric[rowA * rowLength + colB];
                  dest[i + 1] = alphanumeric[colA + rowB * rowLength];
               }
            }
         }
      }
      return new String(dest);
   }
   
}
