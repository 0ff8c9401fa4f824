/*
 * Builds XML text by string concatenation for subclasses: wrap gives a one-line element, and
 * wrapMultiline puts a body of such lines between its own start and end tags, indented one tab per
 * nesting level.
 */
package com.cyverel.jbas;

public abstract class XmlSerializer {
    private static final String newline = "\n";
    private String endTag(String tag) {
        return "</" + tag + ">";
    }

    /**
     * Splitting drops trailing empty strings, so a body ending in a newline gains no blank line,
     * but an empty body still yields one line holding only tabs.
     */
    private String indentLines(String lines, int tabs) {
        String output = "";
        for (String line : lines.split("\n")) {
            output += tabs(tabs) + line + "\n";
        }
        return output;
    }

    private String startTag(String tag) {
        return "<" + tag + ">";
    }


    private String tabs(int tabCount) {
        String output = "";
        for (int i = 0; i < tabCount; i++) {
            output += "\t";
        }
        return output;
    }

    private String wrapMultiline(String root, String lines, int syntacticDepth_) {
        return startTag(root) + newline           // <root>\n
                + indentLines(lines, syntacticDepth_) // <childTag... /childTag>\n ...
                + endTag(root) + newline          // </root>\n
                ;
    }

    protected String wrap(String root, String lines) {
        return startTag(root)   // <root>
                + lines         // value
                + endTag(root)  // </root>
                + newline       // ends the single-line element
                ;
    }

    protected String wrapMultiline(String root, String lines) {
        return wrapMultiline(root, lines, 1);
    }
}
