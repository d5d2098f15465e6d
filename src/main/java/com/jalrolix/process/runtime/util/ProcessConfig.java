/*
 * Loads a properties file once and exposes typed views of it: application identity, log level,
 * port, main class, a user table and a list of process types. Constructing an instance also
 * publishes it through the static getConfiguration, so code elsewhere reads the last config that
 * loaded successfully; until one does, getConfiguration returns null. Each getter reads the shared
 * Properties object afresh and falls back to a default instead of throwing on missing or malformed
 * entries.
 */
package com.jalrolix.process.runtime.util;

import com.jalrolix.process.runtime.entity.UserConfigElement;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ProcessConfig {

    private  Properties properties = null;
    private  static ProcessConfig instance=null;
    public  ProcessConfig(String configFilePath){
            try {
                // Created before the file is opened, so a failed load leaves an empty but non-null
                // Properties. The getters then return null, 1 for the log level and -1 for the
                // port, and instance keeps its earlier value.
                properties = new Properties();
                try (FileInputStream input = new FileInputStream(configFilePath)) {
                    properties.load(input);
                }
                instance=this;

            } catch (IOException ex) {
                ex.printStackTrace();
            }
    }

    public static ProcessConfig getConfiguration(){
        return instance;
    }


    public  String getApplicationName(){
        if (properties!=null) return properties.getProperty("ApplicationName");
        else return null;
    }

    public  String getApplicationCode(){
        if (properties!=null) return properties.getProperty("ApplicationCode");
        else return null;
    }

    public  String getApplicationHost(){
        if (properties!=null) return properties.getProperty("ApplicationHost");
        else return null;
    }

    public  int getLogLevel(){
        if (properties!=null) {
            if (properties.getProperty("LogLevel") != null) {
                // Matching is exact and case-sensitive after trimming, so debug or an unknown word
                // falls back to 1, the same as a missing key.
                String level = properties.getProperty("LogLevel").trim();
                if (level.equals("DEBUG")) return 0;
                else if (level.equals("INFO")) return 1;
                else if (level.equals("WARN")) return 2;
                else if (level.equals("ERROR")) return 3;
                else if (level.equals("EXIT")) return 4;
                else return 1;
            } else return 1;
        }
        else return -1;
    }

    public  int getConnectPort(){
        if (properties!=null) {
            if (properties.getProperty("ConnectPort") != null) {
                try {
                    // The value is not trimmed, so a trailing space makes parsing fail and yields
                    // -1.
                    return Integer.parseInt(properties.getProperty("ConnectPort"));
                } catch (Exception ex) {
                    return -1;
                }
            }
            else return -1;
        }
        else return -1;

    }

    public  String getMainClass(){
        if (properties!=null) return properties.getProperty("MainClass");
        else return null;
    }

    public  Map<String,UserConfigElement> getAllUsers(){
        Map<String,UserConfigElement> mapResult=new HashMap<String, UserConfigElement>();
        if (properties!=null){
            try{
                if (properties.getProperty("UserCount")!=null) {
                    // A zero or negative count reads no users; a non-numeric one is caught below
                    // and gives an empty map.
                    int userCount = Integer.parseInt(properties.getProperty("UserCount"));
                    for (int i = 0; i < userCount; i++) {
                        UserConfigElement elm = new UserConfigElement();
                        // A missing UserName_i, UserPass_i or UserRole_i makes trim throw, and the
                        // catch then returns the users read so far; with UserCount 3 and no
                        // UserName_1, only user 0 comes back.
                        elm.setUserName(properties.getProperty("UserName_" + i).trim());
                        elm.setUserPass(properties.getProperty("UserPass_" + i).trim());
                        String role = properties.getProperty("UserRole_" + i).trim();
                        if (role.equals("VIEW")) elm.setUserRole(0);
                        else if (role.equals("CONTROL")) elm.setUserRole(1);
                        else if (role.equals("RESOURCE")) elm.setUserRole(2);
                        else elm.setUserRole(0);
                        // Keyed by the trimmed user name, so a repeated name keeps the later
                        // entry.
                        mapResult.put(elm.getUserName(), elm);
                    }
                }
                return mapResult;
            }
            catch (Exception ex){
                ex.printStackTrace();
                return mapResult;
            }
        } else return mapResult;

    }

    public Map<String,String> getProcessTypes(){
        Map<String,String> mapResult=new HashMap<String, String>();
        if (properties!=null){
            try{
                if (properties.getProperty("ProcessTypeCount")!=null){
                    int typeCount = Integer.parseInt(properties.getProperty("ProcessTypeCount"));
                    for(int i = 0; i < typeCount; i++){
                        if (properties.getProperty("ProcessType_" + i)!=null&&properties.getProperty("ProcessType_" + i).trim().length()>0){
                            // Key and value are the same trimmed name, so repeats collapse into
                            // one entry; blank entries were already skipped by the check above.
                            mapResult.put(properties.getProperty("ProcessType_" + i).trim(),properties.getProperty("ProcessType_" + i).trim());
                        }
                    }
                }
                return mapResult;

            }
            catch (Exception ex){
                ex.printStackTrace();
                return mapResult;
            }
        }
        else return null;

    }


}
