/* Stand-in for Robust (com.meituan.robust): a patch's description. */
package com.meituan.robust;

public class Patch {
    private String name;
    private String url;
    private String localPath;
    private String tempPath;
    private String md5;
    private String patchesInfoImplClassFullName;
    private boolean appliedSuccess;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * This stub answers the path exactly as it was set, while Robust's Patch appends ".jar" to it.
     */
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getTempPath() { return tempPath; }
    public void setTempPath(String tempPath) { this.tempPath = tempPath; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getPatchesInfoImplClassFullName() { return patchesInfoImplClassFullName; }
    public void setPatchesInfoImplClassFullName(String name) { this.patchesInfoImplClassFullName = name; }
    public boolean isAppliedSuccess() { return appliedSuccess; }
    public void setAppliedSuccess(boolean appliedSuccess) { this.appliedSuccess = appliedSuccess; }
}
