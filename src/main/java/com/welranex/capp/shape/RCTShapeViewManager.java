/*
 * Exposes ShapeView to JavaScript as the native component "RCTShapeView". React calls
 * createViewInstance for each component, then a setter for every changed prop. Each setter
 * forwards unchanged to the matching ShapeView method, which does any parsing. The default values
 * in the annotations are applied when JavaScript sends null for that prop.
 */
package com.welranex.capp.shape;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RCTShapeViewManager extends SimpleViewManager<ShapeView>{

    @Override
    public String getName() {
        return "RCTShapeView";
    }

    @Override
    protected ShapeView createViewInstance(ThemedReactContext reactContext) {
        return new ShapeView(reactContext);
    }

    @ReactProp(name="innerPointCount", defaultInt = 6)
    public void setInnerPointCount(ShapeView shapeView, int innerPointCount){
        shapeView.setInnerPointCount(innerPointCount);
    }

    @ReactProp(name="innerLineLength", defaultFloat = 400f)
    public void setInnerLineLength(ShapeView shapeView, float innerLineLength){
        shapeView.setLineLength(innerLineLength);
    }

    /**
     * Expects comma-separated shape expressions; ShapeView splits them on commas.
     */
    @ReactProp(name = "expression")
    public void setExpression(ShapeView shapeView, String expression){
        shapeView.setExpression(expression);
    }

    /**
     * Expects comma-separated numbers, each parsed with Float.valueOf.
     */
    @ReactProp(name = "values")
    public void setValues(ShapeView shapeView, String values){
        shapeView.setValues(values);
    }

    /**
     * Expects comma-separated color strings in any form Color.parseColor accepts.
     */
    @ReactProp(name = "colors")
    public void setColors(ShapeView shapeView, String colors){
        shapeView.setColors(colors);
    }

    @ReactProp(name = "r", defaultFloat = 5f)
    public void setR(ShapeView shapeView, float r){
        shapeView.setR(r);
    }

    @ReactProp(name = "frameColor")
    public void setFrameColor(ShapeView shapeView, String hex){
        shapeView.setFrameColor(hex);
    }

    @ReactProp(name = "fillColor")
    public void setFillColor(ShapeView shapeView, String fillColor){
        shapeView.setFillColor(fillColor);
    }

    /**
     * If valueFillAlpha was applied earlier, a new valueFillColor replaces that alpha with the
     * alpha carried by its own hex string.
     */
    @ReactProp(name = "valueFillColor")
    public void setValueFillColor(ShapeView shapeView, String valueFillColor){
        shapeView.setValueFillColor(valueFillColor);
    }

    @ReactProp(name = "valueFillAlpha", defaultFloat = 0.5f)
    public void setValueFillAlpha(ShapeView shapeView, float valueFillAlpha){
        shapeView.setValueFillAlpha(valueFillAlpha);
    }

}
