// Stand-in for the com.youyi view SDK (not served by any registry): the signature names YYSDK.isRightSign knows.
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    haifei
}
