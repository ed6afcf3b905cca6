package app.device.props;

import android.os.Environment;

import com.uc.util.base.assistant.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BuildProperties {
    private final Properties properties;
    
    /**
     * Reads build.prop under the system root directory and throws IOException if it cannot be
     * opened or loaded. A close failure goes to ErrorReporter.report and is not rethrown.
     */
    private BuildProperties() throws IOException {
        properties = new Properties();
        final FileInputStream input = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(input);
        } finally {

            try {
                input.close();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
    
    /**
     * Rereads the file on every call; nothing is cached.
     */
    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }
    
    public String getProperty(String name, String defValue) {

        return properties.getProperty(name, defValue);
    }
}
