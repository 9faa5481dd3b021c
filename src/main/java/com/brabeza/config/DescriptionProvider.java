/*
 * Hands one decoded key to its DescriptionBase parent through the inherited keys field and returns
 * a description that StringDecoder produces from a second decoded string.
 */
package com.brabeza.config;

public class DescriptionProvider extends DescriptionBase {

    private static final String[] descriptionKeys = new String[] {
            xorDecode("".toCharArray()),
            xorDecode("".toCharArray()),
    };

    /**
     * Each instance gets its own one-element array.
     */
    public DescriptionProvider() {
        keys = new String[] {descriptionKeys[0]};
    }

    @Override
    public String getDescription() {
        return StringDecoder.decode(descriptionKeys[1]);
    }

    /**
     * XORs in place with keys 7, 13, 79, 72 and 83, chosen by index modulo 5.
     */
    private static String xorDecode(char[] data) {
        // XOR each character with a key cycling over five values
        for(int i = 0, n = data.length; i < n; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 83;
                    break;
            }

            data[i] = (char)((int) data[i] ^ key);
        }

        return new String(data).intern();
    }

}
