/*
 * Holds one user's login data as plain strings, deserialized from the Redis hash that
 * PermissionServiceImpl fetches through the hgetall endpoint. The service copies six of these
 * fields into a map under header-style names, and the private permission check reads
 * permissionUrls.
 */
package uml.tech.entity;

public class UserInfo {
    /** 用户id */
    private String userId;
    /** 根用户id */
    private String rootId;
    /** 用户目录树 */
    private String menuTree;
    /** 根组织id */
    private String rootOrgId;
    /** 组织路径 */
    private String orgPath;
    /** 组织id */
    private String orgId;
    /** 用户权限ids */
    private String permissionIds;
    /** 用户权限urls */
    private String permissionUrls;
    /** 产品类别 */
    private String productCategory;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /**
     * rootOrgId is passed on as root-org-id and orgPath as org-path.
     */
    public String getRootOrgId() {
        return rootOrgId;
    }

    public void setRootOrgId(String rootOrgId) {
        this.rootOrgId = rootOrgId;
    }

    public String getOrgPath() {
        return orgPath;
    }

    public void setOrgPath(String orgPath) {
        this.orgPath = orgPath;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getMenuTree() {
        return menuTree;
    }

    public void setMenuTree(String menuTree) {
        this.menuTree = menuTree;
    }

    public String getPermissionIds() {
        return permissionIds;
    }

    public void setPermissionIds(String permissionIds) {
        this.permissionIds = permissionIds;
    }

    /**
     * permissionUrls is a single string, and the permission check tests it with a substring match
     * instead of splitting it into separate URLs.
     */
    public String getPermissionUrls() {
        return permissionUrls;
    }

    public void setPermissionUrls(String permissionUrls) {
        this.permissionUrls = permissionUrls;
    }

    /**
     * productCategory is sent onward under the key machine-type.
     */
    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }
}
