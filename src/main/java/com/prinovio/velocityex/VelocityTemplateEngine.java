/*
 * Holds a Velocity context that starts with the XML, SQL and file helpers and with this engine
 * itself, so a template can call them by name. render copies that context into a fresh engine,
 * adds the caller's map, reads the template file as UTF-8 and evaluates it. The engine's own
 * context stays unchanged.
 */
package com.prinovio.velocityex;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

public class VelocityTemplateEngine {
    VelocityContext context ;

    public VelocityTemplateEngine(){
        this.context = new VelocityContext();
        context.put("xml", new XmlVelocityObject());
        context.put("sql", new SqlVelocityObject());
        context.put("file", new FileVelocityObject());
        context.put("velocity", this);
    }

    public boolean hasKey(String key){
        return context.containsKey(key);
    }

    public void put(String key, Object obj){
        context.put(key, obj);
    }

    public String runTemplateString(String template){
        StringWriter sw = new StringWriter();
        Velocity.evaluate(context, sw, "template", template);
        return sw.toString();
    }

    @Override
    public  VelocityTemplateEngine clone(){
        // The new engine builds its own helpers, but every key copied from this context then
        // overwrites them. So the copy shares the same helper objects, and its velocity entry
        // still points at this engine.
        VelocityTemplateEngine nctx = new VelocityTemplateEngine();
        for(Object keyObj : context.getKeys() ){
            String key = (String) keyObj;
            nctx.put(key, context.get(key));
        }
        return nctx;
    }

    public String render(String file,  Map<String, Object> context ){
        System.out.println(file);
        VelocityTemplateEngine nctx = this.clone();
        // Caller entries go in last, so a map key such as sql or xml replaces that helper for this
        // render only.
        for(String key: context.keySet()){
            nctx.put(key, context.get(key));
        }
        return nctx.runTemplateString( readFile( file ,"UTF-8"));
    }

    private String readFile(String file, String charset) {
        try (InputStreamReader read = new InputStreamReader(
                    new FileInputStream(file), charset)) {
            BufferedReader bufferedReader = new BufferedReader(read);
            String lineTxt = null;
            StringBuilder sb = new StringBuilder();
            while ((lineTxt = bufferedReader.readLine()) != null) {
                // Each line is rejoined with CRLF, so the last line also ends with CRLF.
                sb.append(lineTxt + "\r\n");
            }
            return sb.toString();
        } catch (Exception e) {
        }
        // Any read failure, such as a missing file, ends up here, and render then evaluates an
        // empty template.
        return "";
    }

}
