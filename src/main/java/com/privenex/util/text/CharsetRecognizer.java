package com.privenex.util.text;

/**
 *  This class recognizes a single charset.
 *  The recognize function accepts a CharsetDetector which contains the byte data
 *  to be checked for a match with that charset.
 *
 *
*/

abstract public class CharsetRecognizer {
    
    /** Get the IANA name of this charset. 
      *
      *
     **/
      abstract public String getName();
    
    
    /** Get the ISO language code for this charset 
      *
      *
     **/
    
    public String getLanguage() {
        // Returns null when no specific language is tied to the charset.
        return null;
    }
    
    /** 
     * Test the match of this charset with the input text data
     *         which is obtained via the CharsetDetector object.
     *
     * @param det The CharsetDetector, which contains the input text
     *            to be checked for being in this charset.
     * @return    the match confidence, ranging from 0-100
    */
    
    abstract public  int match(CharsetDetector det);
}
