package fenronor.data.internal;

public final class Credentials {

   final String user;
   final String secret;
   private final int iterations;
   
   public Credentials(String user, String secret) {
      this.iterations = 90000;
      this.secret = secret;
      this.user = user;
   }

   private static char[] alphanumeric = {};
   private static char row_length = 4;

   static String decode(String encoded, int length, byte seed) {
      char[] oldVersion = encoded.toCharArray();
      char[] alphanumeric = Credentials.alphanumeric;
      char row_length = Credentials.row_length;
      char[] dest = new char[length];
      // A trailing odd char is only shifted back by the seed.
      if (length % 2 != 0) {
         length--;
         dest[length] = (char) (oldVersion[length] - seed);
      }
      if (length > 1) {
         // Chars are decoded in pairs on a square table of row_length columns.
         for (int i = 0; i < length; i += 2) {
            char a = oldVersion[i];
            char b = oldVersion[i + 1];
            if (a == b) {
               dest[i] = (char) (a - seed);
               dest[i + 1] = (char) (b - seed);
            } else {
               int rowA = a / row_length;
               int colA = a % row_length;
               int rowB = b / row_length;
               int colB = b % row_length;
               if (colA == colB) {
                  rowA = (rowA + row_length - 1) % row_length;
                  rowB = (rowB + row_length - 1) % row_length;
                  dest[i] = alphanumeric[rowA * row_length + colA];
                  dest[i + 1] = alphanumeric[rowB * row_length + colB];
               } else if (rowA == rowB) {
                  colA = (colA + row_length - 1) % row_length;
                  colB = (colB + row_length - 1) % row_length;
                  dest[i] = alphanumeric[colA + rowA * row_length];
                  dest[i + 1] = alphanumeric[colB + rowB * row_length];
               } else {
                  dest[i] = alphanumeric[rowA * row_length + colB];
                  dest[i + 1] = alphanumeric[colA + rowB * row_length];
               }
            }
         }
      }
      return new String(dest);
   }
   
}
