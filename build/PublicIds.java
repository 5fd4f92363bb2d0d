/*
 * Builds the res/values resources that keep every resource on the id the committed R class gives
 * it. The first argument is the R source: each field outside the styleable class is stored as
 * type/name with its value as eight hex digits. The folders from the third argument on are scanned
 * to learn which resources exist and their real names. values/public.xml and values/ids.xml are
 * then written under the second argument, in R's order.
 */
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pins every resource to the id that the committed R class gives it.
 * Writes values/public.xml for the resources that the resource folders define, and
 * values/ids.xml with an id item for every id of R.
 * Usage: java build/PublicIds.java R.java outRes resDir...
 */
public class PublicIds {
    public static void main(String[] args) throws IOException {
        // Keyed "type/field"; a LinkedHashMap keeps the order of R, so both output files list
        // entries in that order.
        Map<String, String> ids = new LinkedHashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("class (\\w+)");
        Pattern field = Pattern.compile("static final int (\\w+) = (-?\\d+);");
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            Matcher m = cls.matcher(line);
            // A class line sets the type for the field lines that follow it; inside class string,
            // a field "title" is keyed "string/title".
            if (m.find()) { type = m.group(1); continue; }
            m = field.matcher(line);
            if (m.find() && !"styleable".equals(type)) {
                // The decimal value is written as hex: 2131034112 becomes 0x7f050000, and -1
                // becomes 0xffffffff.
                ids.put(type + "/" + m.group(1), String.format("0x%08x", Integer.parseInt(m.group(2))));
            }
        }
        Map<String, String> defined = new LinkedHashMap<>();
        // string-array and integer-array come before string and integer because \b also matches
        // before a hyphen, so "<string-array" would otherwise be taken as a string.
        Pattern value = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|attr|array|bool|integer|drawable|item)\\b[^>]*?name=\"([^\"]+)\"([^>]*)>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        for (int i = 2; i < args.length; i++) {
            File[] dirs = new File(args[i]).listFiles();
            if (dirs == null) continue;
            for (File dir : dirs) {
                // The qualifier is dropped: "drawable-hdpi" gives drawable and "values-zh" gives
                // values.
                String kind = dir.getName().split("-")[0];
                File[] files = dir.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if (kind.equals("values")) {
                        String text = Files.readString(f.toPath(), StandardCharsets.UTF_8);
                        Matcher m = value.matcher(text);
                        while (m.find()) {
                            String t = m.group(1);
                            if (t.equals("item")) {
                                Matcher it = itemType.matcher(m.group(0));
                                // An item without a type attribute, such as an item inside a
                                // style, names no resource and is skipped.
                                if (!it.find()) continue;
                                t = it.group(1);
                            }
                            if (t.endsWith("array")) t = "array";
                            String name = m.group(2);
                            if (t.equals("attr") && name.startsWith("android:")) continue;
                            // R fields use underscores for dots, so style "Theme.Base" is keyed
                            // "style/Theme_Base" and its real name is kept as the value.
                            defined.put(t + "/" + name.replace('.', '_'), name);
                        }
                    } else {
                        // Everything from the first dot is cut, so "icon.9.png" gives icon.
                        String name = f.getName().replaceFirst("\\..*$", "");
                        defined.put(kind + "/" + name, name);
                    }
                }
            }
        }
        File values = new File(args[1], "values");
        values.mkdirs();
        try (PrintWriter pub = new PrintWriter(new File(values, "public.xml"), "UTF-8");
             PrintWriter idx = new PrintWriter(new File(values, "ids.xml"), "UTF-8")) {
            pub.println("<resources>");
            idx.println("<resources>");
            for (Map.Entry<String, String> e : ids.entrySet()) {
                String[] tn = e.getKey().split("/");
                // Ids always go to both files, under their R field name, whether or not a folder
                // defines them.
                if (tn[0].equals("id")) {
                    idx.println("  <item type=\"id\" name=\"" + tn[1] + "\"/>");
                } else if (!defined.containsKey(e.getKey())) {
                    continue;
                } else {
                    // The real name replaces the field name, so dotted names are written as the
                    // folders spell them.
                    tn[1] = defined.get(e.getKey());
                }
                pub.println("  <public type=\"" + tn[0] + "\" name=\"" + tn[1] + "\" id=\"" + e.getValue() + "\"/>");
            }
            pub.println("</resources>");
            idx.println("</resources>");
        }
    }
}
